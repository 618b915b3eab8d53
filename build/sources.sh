#!/usr/bin/env bash
# Lays the main sources that the build compiles into target/src-main: every file under src/main/java except
# the paths listed in build/exclude.txt (first-commit files that don't compile yet; one path a line).
set -euo pipefail
T=target/src-main
rm -rf "$T"; mkdir -p "$T"
EXCL=build/exclude.txt
find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) | sort > target/all-sources.txt
if [ -f "$EXCL" ]; then grep -vxFf "$EXCL" target/all-sources.txt > target/kept-sources.txt || true
else cp target/all-sources.txt target/kept-sources.txt; fi
while read -r f; do
  d="$T/${f#src/main/java/}"; mkdir -p "$(dirname "$d")"; ln "$f" "$d" 2>/dev/null || cp "$f" "$d"
done < target/kept-sources.txt
echo "sources: $(wc -l < target/kept-sources.txt) of $(wc -l < target/all-sources.txt) files"
