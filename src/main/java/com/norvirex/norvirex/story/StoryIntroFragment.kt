/*
 * Inflates the intro page's layout without attaching it to the container. Once the view exists, it
 * reads the title from the host activity's innings model and writes it into the page's text view.
 */
package com.norvirex.norvirex.story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt

/** The first page of the yearly innings stories: the title of the player's year. */
class StoryIntroFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be PlayerYearlyInningsActivityKt for this cast to hold. When its
        // inningsModel is null, the text is set to null.
        view.findViewById<TextView>(R.id.tvInningsOf).text =
            (activity as PlayerYearlyInningsActivityKt).inningsModel?.title
    }
}
