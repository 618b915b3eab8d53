package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ExecEntity

/** Detail page of the Ferris wheel creativity widget: its picture (background) and alpha. */
class CreativityFerrisWheelEditProvider(entity: ExecEntity) : CreativityPictureEditProvider(entity)
