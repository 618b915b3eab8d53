package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ExecEntity

/** Detail page of the flying spaceman creativity widget: its picture (background) and alpha. */
class CreativityFlyingSpacemanEditProvider(entity: ExecEntity) : CreativityPictureEditProvider(entity)
