// Stand-in for com.gushenge.atools (no registry serves it): a text button drawn on its background.
package com.gushenge.atools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ArcButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
