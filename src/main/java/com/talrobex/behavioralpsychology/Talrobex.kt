/*
 * Gives nineteen topic screens one shared layout, filling the title bar and the text view from the
 * topic_titles and topic_texts string arrays at one fixed index. Each subclass only passes its
 * index, which is one less than the number in its class name.
 */
package com.talrobex.behavioralpsychology

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A topic screen: entry [topic] of the topic_titles and topic_texts arrays. */
open class TalrobexTopic(private val topic: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talrobex_topic)
        title = resources.getStringArray(R.array.topic_titles)[topic]
        findViewById<TextView>(R.id.topicText).text = resources.getStringArray(R.array.topic_texts)[topic]
    }
}

/**
 * Talrobex1 shows index 0 and Talrobex19 shows index 18, so both arrays need at least 19 entries
 * or the lookup in onCreate throws.
 */
class Talrobex1 : TalrobexTopic(0)
class Talrobex2 : TalrobexTopic(1)
class Talrobex3 : TalrobexTopic(2)
class Talrobex4 : TalrobexTopic(3)
class Talrobex5 : TalrobexTopic(4)
class Talrobex6 : TalrobexTopic(5)
class Talrobex7 : TalrobexTopic(6)
class Talrobex8 : TalrobexTopic(7)
class Talrobex9 : TalrobexTopic(8)
class Talrobex10 : TalrobexTopic(9)
class Talrobex11 : TalrobexTopic(10)
class Talrobex12 : TalrobexTopic(11)
class Talrobex13 : TalrobexTopic(12)
class Talrobex14 : TalrobexTopic(13)
class Talrobex15 : TalrobexTopic(14)
class Talrobex16 : TalrobexTopic(15)
class Talrobex17 : TalrobexTopic(16)
class Talrobex18 : TalrobexTopic(17)
class Talrobex19 : TalrobexTopic(18)
