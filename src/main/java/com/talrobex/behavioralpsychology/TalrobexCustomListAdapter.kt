/*
 * Turns cards into list rows, showing each card's title and the drawable resource whose id its
 * image string carries, refilling reused rows instead of inflating new ones.
 */
package com.talrobex.behavioralpsychology

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

/** Shows each card in the given row layout: its title and the drawable its image string names. */
class TalrobexCustomListAdapter(context: Context, private val layout: Int, cards: ArrayList<TalrobexCard>) :
    ArrayAdapter<TalrobexCard>(context, layout, cards) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        val card = getItem(position)!!
        row.findViewById<TextView>(R.id.cardTitle).text = card.title
        row.findViewById<ImageView>(R.id.cardImage).setImageResource(card.image.removePrefix("drawable://").toInt())
        return row
    }
}
