/*
 * Shows one of three player lists (captains, keepers or substitutes) in the single RecyclerView
 * rvTeams, each with the player whose id matches a given id marked as selected. Each show method
 * builds a fresh PlayerAdapterNew, marks the matching row, installs the adapter and forwards row
 * taps to the adapter's onPlayerClicked. The show methods return early until the fragment is
 * added. Only the substitute view turns on the search bar: every text change refilters
 * playerDataList by name, and the cross icon clears the query. Pull-to-refresh only stops the
 * spinner.
 */
package app.match.players

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.matches.PlayerAdapterNew
import com.norvirex.norvirex.model.Player
import com.norvirex.merhi.R
import kotlinx.android.synthetic.main.fragment_my_match.*

class PlayerSelectionFragment : Fragment() {
    // Lateinit, so it is set only by showCaptains and must not be read before that call.
    lateinit var playerAdapterCaptain: PlayerAdapterNew
    lateinit var playerAdapterkeeper: PlayerAdapterNew
    lateinit var playerAdapterSubstitute: PlayerAdapterNew
    // Full substitute list from the last showSubstitutes call. Filtering reads from it, and an
    // empty query restores it.
    private var playerDataList = ArrayList<Player>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_match, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvTeams.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        swipeLayout.setOnRefreshListener(Refresh())
    }

    // Keeps players whose lowercased name contains the lowercased query, so "AB" matches any name
    // containing "ab" in any case. Returns the full list unchanged when there are no players.
    private fun getFilteredPlayers(): ArrayList<Player> {
        if(playerAdapterSubstitute != null && playerDataList.size > 0) {
            var playerList = ArrayList<Player>()

            for (i in playerDataList.indices) {
                val fullName: String = playerDataList[i].name.toLowerCase()
                // The query is the same on every pass and is read again for each player.
                val query: String = edt_tool_search.text!!.toString().toLowerCase()

                if (fullName.contains(query)) {
                    playerList.add(playerDataList[i])
                }
            }
            return playerList
        }
        return playerDataList
    }

    // Runs on each keystroke. A non-empty query shows the filtered list and the cross icon; an
    // empty one shows every player and hides the icon.
    private fun applySearchFilter() {
        if (playerAdapterSubstitute != null) {
            val queryText = edt_tool_search.text!!

            // Show the matching players while there is a query, all players otherwise
            if (queryText.toString().isNotEmpty()) {
                playerAdapterSubstitute.setNewData(getFilteredPlayers())
                img_tool_cross.isVisible = true
            }else
            {
                playerAdapterSubstitute.setNewData(playerDataList)
                img_tool_cross.isGone = true
            }
        }
    }

    // The list must be non-empty, because its first player is the default selection when captainId
    // matches no one. If several players share the id, the last one wins.
    fun showCaptains(playerDataSetCaptain: ArrayList<Player>, captainId: Int) {
        if (!isAdded)
            return

        playerAdapterCaptain = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSetCaptain, activity)

        playerAdapterCaptain.showVerifiedStatus = false
        playerAdapterCaptain.showSubstituteStatus = true
        playerAdapterCaptain.selectionMode = false
        // Unlike the keeper and substitute lists, which start at -1, the captain list always
        // begins with a selection.
        playerAdapterCaptain.selectedIndex = 0
        playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[0]

        Logger.d("CAPTIAIN ID $captainId")
        for (i in playerDataSetCaptain.indices) {
            Logger.d("PLAYER ID " + playerDataSetCaptain[i].pkPlayerId)
            if (captainId == playerDataSetCaptain[i].pkPlayerId) {
                playerAdapterCaptain.selectedIndex = i
                playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterCaptain.selectedIndex)
        // Replaces whatever adapter rvTeams held, so the show method called last decides which
        // list is visible.
        rvTeams.adapter = playerAdapterCaptain
        playerAdapterCaptain.notifyDataSetChanged()

        // The row's player and position are passed to the adapter, which handles the selection.
        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val player = playerAdapterCaptain.getItem(position) as Player
                playerAdapterCaptain.onPlayerClicked(view, player, position)
            }
        })
    }

    // Also enables the search bar and its listeners, which only the substitute list uses.
    fun showSubstitutes(playerDataSetSubstitute: ArrayList<Player>, substituteId: Int) {
        if (!isAdded)
            return

        viewSearch.visibility = View.VISIBLE
        // The adapter and playerDataList hold the same list object, so the unfiltered data stays
        // available for filtering.
        playerDataList = playerDataSetSubstitute
        playerAdapterSubstitute = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataList, activity)

        playerAdapterSubstitute.showVerifiedStatus = false
        playerAdapterSubstitute.showSubstituteStatus = true
        playerAdapterSubstitute.selectionMode = false
        // Stays -1, meaning no row is marked, unless substituteId matches a player below.
        playerAdapterSubstitute.selectedIndex = -1

        Logger.d("SUBSTITUTE ID $substituteId")
        for (i in playerDataList.indices) {
            Logger.d("PLAYER ID " + playerDataList[i].pkPlayerId)
            if (substituteId == playerDataList[i].pkPlayerId) {
                playerAdapterSubstitute.selectedIndex = i
                playerAdapterSubstitute.selectedPlayer = playerDataList[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterSubstitute.selectedIndex)
        rvTeams.adapter = playerAdapterSubstitute
        playerAdapterSubstitute.notifyDataSetChanged()

        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Tapping the row whose id equals the currently selected player's id passes null
                // and -1 instead of that player. Any other row passes its player and position.
                if (playerAdapterSubstitute.selectedPlayer != null && playerAdapterSubstitute.selectedPlayer.pkPlayerId == playerAdapterSubstitute.getItem(position)!!.pkPlayerId)
                    playerAdapterSubstitute.onPlayerClicked(view, null, -1)
                else {
                    val player = playerAdapterSubstitute.getItem(position) as Player
                    playerAdapterSubstitute.onPlayerClicked(view, player, position)
                }
            }
        })

        // Only onTextChanged matters; each change reruns applySearchFilter against the current
        // text.
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { applySearchFilter()}
        })

        img_tool_cross.setOnClickListener(object : View.OnClickListener {
            // Setting empty text fires onTextChanged, which restores the full list and hides this
            // icon.
            override fun onClick(view: View) { edt_tool_search.setText("") }
        })
    }

    // Same flow as showCaptains, except that nothing is selected when keeperId matches no player.
    fun showKeepers(playerDataSetWicketkeeper: ArrayList<Player>, keeperId: Int) {
        if (!isAdded)
            return

        playerAdapterkeeper = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSetWicketkeeper, activity)

        playerAdapterkeeper.showVerifiedStatus = false
        playerAdapterkeeper.showSubstituteStatus = true
        playerAdapterkeeper.selectionMode = false
        // -1 leaves no keeper marked unless keeperId is found below.
        playerAdapterkeeper.selectedIndex = -1

        Logger.d("KEEPER ID $keeperId")
        for (i in playerDataSetWicketkeeper.indices) {
            Logger.d("PLAYER ID " + playerDataSetWicketkeeper[i].pkPlayerId)
            if (keeperId == playerDataSetWicketkeeper[i].pkPlayerId) {
                playerAdapterkeeper.selectedIndex = i
                playerAdapterkeeper.selectedPlayer = playerDataSetWicketkeeper[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterkeeper.selectedIndex)
        rvTeams.adapter = playerAdapterkeeper
        playerAdapterkeeper.notifyDataSetChanged()

        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val player = playerAdapterkeeper.getItem(position) as Player
                playerAdapterkeeper.onPlayerClicked(view, player, position)
            }
        })
    }

    // No data is reloaded here; turning isRefreshing off just dismisses the pull-to-refresh
    // spinner.
    private inner class Refresh : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            swipeLayout.isRefreshing = false
        }
    }

}
