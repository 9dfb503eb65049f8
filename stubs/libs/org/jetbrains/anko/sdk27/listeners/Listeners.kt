// Stand-in for org.jetbrains.anko's sdk27 listeners: onClick { } on a view.
package org.jetbrains.anko.sdk27.listeners

import android.view.View

fun View.onClick(handler: (View?) -> Unit) = setOnClickListener(handler)
