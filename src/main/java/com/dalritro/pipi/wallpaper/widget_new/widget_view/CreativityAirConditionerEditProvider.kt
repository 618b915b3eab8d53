package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ExecEntity

/** Detail page of the air conditioner creativity widget: its picture (background) and alpha. */
class CreativityAirConditionerEditProvider(entity: ExecEntity) : CreativityPictureEditProvider(entity)
