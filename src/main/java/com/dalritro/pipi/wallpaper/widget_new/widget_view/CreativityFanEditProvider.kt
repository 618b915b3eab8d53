package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ExecEntity

/** Detail page of the fan creativity widget: its picture (background) and alpha. */
class CreativityFanEditProvider(entity: ExecEntity) : CreativityPictureEditProvider(entity)
