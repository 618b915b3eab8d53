#!/usr/bin/env bash
# Android resources for a plain Maven build; run from the project root by exec-maven-plugin (generate-sources).
# Input: target/aars.txt, one line per resolved AAR: "<scope> <aar file> <unpack dir>" (written by the
# gmavenplus step, in Maven resolution order). Needs unzip, sed, aapt and framework-res.apk (Debian).
# Output: unpacked AARs (their classes.jar is what the class paths point to), R.java for the app and each
# library package in target/generated-sources/r, target/resources.apk, Robolectric's test_config.properties.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES=(); EXTRA=()
while read -r scope aar d; do
  if [ -z "$aar" ]; then continue; fi
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$d/res" ]; then
    # aapt 1 rejects three things that AGP writes into AAR res: the <id name=".."/> shorthand,
    # format= on android: attrs inside declare-styleable, and forward @id/ references in layouts.
    { grep -rlE '<id name=|format="[^"]*" name="android:' "$d/res" || true; } | xargs -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    { grep -rl '"@id/' "$d/res" || true; } | xargs -r sed -i 's#"@id/#"@+id/#g'
    RES+=(-S "$d/res")
  fi
  # a library whose R.txt is not empty reads its own R class at run time
  if [ -s "$d/R.txt" ]; then
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < "$T/aars.txt"

APP=()
if [ -d src/main/res ]; then APP+=(-S src/main/res); fi
if [ -d src/main/assets ]; then APP+=(-A src/main/assets); fi
# packages of the project's own code that read the app's resources through an R of their own
EXTRA+=(com.dalritro.pipi.wallpaper.textlock com.talratra.guang dev.utils com.qq.e com.drake.net)
IFS=:; EXTRA_PKGS="${EXTRA[*]}"; unset IFS
# first -S wins: app res, then libraries in Maven resolution order (declare dependents first in the pom)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${APP[@]}" "${RES[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.apk" --extra-packages "$EXTRA_PKGS"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=$PKG
PROPS
echo "android-res: ${#EXTRA[@]} library R classes, $T/resources.apk"
