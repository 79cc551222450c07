package com.velteto.comman.widght

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

//从底部弹出的对话框
class CustomSheetDialog(context: Context) : BottomSheetDialog(context)
