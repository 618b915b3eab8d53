package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ExecEntity

/** Detail page of the record creativity widget: its picture (background) and alpha. */
class CreativityRecordEditProvider(entity: ExecEntity) : CreativityPictureEditProvider(entity)
