package com.velteto.lib.rolmexselectfile.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velteto.lib.rolmexselectfile.R

/**
 * 选图页面的基类：按 PhotoSelectBuilder.setThemeId 传来的 themeId 换主题（1 默认，2 OA），
 * 本页再打开的预览、播放页沿用同一主题
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.hasExtra("themeId")) {
            themeId = intent.getIntExtra("themeId", 1)
        }
        setTheme(if (themeId == 2) R.style.PhotoSelectTheme2 else R.style.PhotoSelectTheme1)
        super.onCreate(savedInstanceState)
    }

    companion object {
        var themeId = 1
    }
}
