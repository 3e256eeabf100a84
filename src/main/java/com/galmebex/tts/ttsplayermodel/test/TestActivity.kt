/*
 * Test screen that inflates its layout and requires a PaperData parcelable under the "testData"
 * extra; without that extra the !! check throws.
 */
package com.galmebex.tts.ttsplayermodel.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galmebex.wj.R
import paper.data.PaperData

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        val data = intent.getParcelableExtra<PaperData>("testData")!!
    }
}
