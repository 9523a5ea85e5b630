package com.talrobex.behavioralpsychology

/** One row of the topic list: an image string ("drawable://" and a resource id) and a title. */
class TalrobexCard(val image: String, val title: String)
