package com.dalritro.pipi.wallpaper.make.dialog

/** MakePermissionDialog: explain before asking (hint), or after a refusal (reject). */
enum class PermissionDialogType { hint, reject }
