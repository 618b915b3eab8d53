/*
 * Works out which ROM family the device runs and caches the answer for the life of the process.
 * The first check runs up to five probes through runCommand, in a fixed order. The first probe
 * whose output has a non-empty first line decides the ROM. If none does, Build.DISPLAY and then
 * Build.MANUFACTURER decide it. The chosen name and the text that decided it are kept in two
 * shared fields, and every later check only compares the cached name with its own constant.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object RomChecker {
    @JvmField
    val FIRST_PROBE_ROM = StringDecoder.decrypt("")

    @JvmField
    val SECOND_PROBE_ROM = StringDecoder.decrypt("")

    @JvmField
    val DISPLAY_ROM = StringDecoder.decrypt("")

    @JvmField
    val THIRD_PROBE_ROM = StringDecoder.decrypt("")

    @JvmField
    val FIFTH_PROBE_ROM = StringDecoder.decrypt("")

    @JvmField
    val FOURTH_PROBE_ROM = StringDecoder.decrypt("")

    @JvmField
    val MANUFACTURER_ROM = StringDecoder.decrypt("")

    private val FIRST_PROBE_PROP = StringDecoder.decrypt("")
    private val SECOND_PROBE_PROP = StringDecoder.decrypt("")
    private val THIRD_PROBE_PROP = StringDecoder.decrypt("")
    private val FIFTH_PROBE_PROP = StringDecoder.decrypt("")
    private val FOURTH_PROBE_PROP = StringDecoder.decrypt("")

    private var commandOutput: String? = null
    /**
     * Null until the first resolution and never cleared afterwards, so the ROM answer stays fixed
     * for the process.
     */
    private var cachedRomName: String? = null

    fun isManufacturerRom(): Boolean {
        return (isRom(MANUFACTURER_ROM)
                || isRom(StringDecoder.decrypt("")))
    }

    fun getRomName(): String? {
        // isRom is called only to fill the cache; its argument and result don't matter here.
        if (cachedRomName == null) {
            isRom("")
        }
        return cachedRomName
    }

    fun isSecondProbeRom(): Boolean {
        return isRom(SECOND_PROBE_ROM)
    }

    fun isFourthProbeRom(): Boolean {
        return isRom(FOURTH_PROBE_ROM)
    }

    fun getCommandOutput(): String? {
        if (commandOutput == null) {
            isRom("")
        }
        return commandOutput
    }

    fun isFirstProbeRom(): Boolean {
        return isRom(FIRST_PROBE_ROM)
    }

    fun isFifthProbeRom(): Boolean {
        return isRom(FIFTH_PROBE_ROM)
    }

    fun isThirdProbeRom(): Boolean {
        return isRom(THIRD_PROBE_ROM)
    }

    fun isDisplayRom(): Boolean {
        return isRom(DISPLAY_ROM)
    }

    // Returns the first output line of the command, or null when it cannot be read.
    fun runCommand(command: String): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(
                    Runtime.getRuntime().exec(StringDecoder.decrypt("") + command).inputStream
                ),
                1024
            )
            // Only the first line is read; a command that prints nothing gives null, which isRom
            // treats like a failed command.
            val commandOutput = reader.readLine()
            reader.close()
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return commandOutput
        } catch (e: IOException) {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            return null
        } catch (th: Throwable) {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e22: IOException) {
                    e22.printStackTrace()
                }
            }
            throw th
        }
    }

    // Resolves the ROM once: the first probe with output wins, then Build.DISPLAY, then the manufacturer.
    fun isRom(romName: String): Boolean {
        if (cachedRomName != null) {
            return cachedRomName == romName
        }
        // Each probe overwrites commandOutput, so after a miss it holds null or an empty line
        // until a later branch replaces it.
        commandOutput = runCommand(FIRST_PROBE_PROP)
        if (!TextUtils.isEmpty(commandOutput)) {
            cachedRomName = FIRST_PROBE_ROM
        } else {
            commandOutput = runCommand(SECOND_PROBE_PROP)
            if (!TextUtils.isEmpty(commandOutput)) {
                cachedRomName = SECOND_PROBE_ROM
            } else {
                commandOutput = runCommand(THIRD_PROBE_PROP)
                if (!TextUtils.isEmpty(commandOutput)) {
                    cachedRomName = THIRD_PROBE_ROM
                } else {
                    commandOutput = runCommand(FOURTH_PROBE_PROP)
                    if (!TextUtils.isEmpty(commandOutput)) {
                        cachedRomName = FOURTH_PROBE_ROM
                    } else {
                        commandOutput = runCommand(FIFTH_PROBE_PROP)
                        if (!TextUtils.isEmpty(commandOutput)) {
                            cachedRomName = FIFTH_PROBE_ROM
                        } else if (Build.DISPLAY != null && Build.DISPLAY.uppercase(Locale.getDefault()).contains(DISPLAY_ROM)) {
                            commandOutput = Build.DISPLAY
                            cachedRomName = DISPLAY_ROM
                        } else {
                            commandOutput = StringDecoder.decrypt("")
                            // Fallback: the uppercased manufacturer becomes the name, so abc is
                            // cached as ABC, and a check passes only if its constant is exactly
                            // that string.
                            cachedRomName = Build.MANUFACTURER.uppercase(Locale.getDefault())
                        }
                    }
                }
            }
        }
        return cachedRomName == romName
    }
}
