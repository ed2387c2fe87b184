/*
 * Lets a user view, change and then declare or remove three tournament heroes: the player of the
 * tournament, the best batsman and the best bowler. The tournament comes from the id in the
 * launching intent. onCreate wires the click listeners and calls loadHeroes, whose callback fills
 * hero, batsman and bowler from the server response and draws their cards. Each edit control opens
 * TournamentHeroesSelectionActivity with position 0, 1 or 2, and onActivityResult replaces the
 * matching field and redraws only that card. The declare button confirms through a dialog and then
 * calls sendHeroes. onStop and onRestart share heroesLoading and reloadHeroes so that an
 * interrupted load runs again.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LeaderBoardModel
import com.norvirex.merhi.R
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_change_tournament_heroes.*
import kotlinx.android.synthetic.main.activity_change_tournament_heroes.view.*

class TournamentHeroesChangeActivityKt : AppCompatActivity(), View.OnClickListener {
    // These are the current picks and stay null until the load response or a selection result
    // supplies one. sendHeroes sends each one as its playerId, or as 0 when it is null.
    var hero: LeaderBoardModel? = null
    var batsman: LeaderBoardModel? = null
    var bowler: LeaderBoardModel? = null
    // Read from the "tournament_id" extra and left at 0 when that extra is absent. It is passed on
    // to the selection screen under the key "tournamentId" instead.
    var tournamentId = 0
    // Both the load and the save store their dialog here, so hideProgress closes whichever was
    // shown last.
    var progressDialog: Dialog? = null
    // True only while the leaderboard request is in flight; onStop reads it to decide whether the
    // load must be redone.
    private var heroesLoading = false
    // Set by onStop and cleared by onRestart, which then calls loadHeroes again.
    private var reloadHeroes = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_change_tournament_heroes)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.tournament_hero_title)
        // intent.extras is dereferenced directly, so this screen must be started with an extras
        // bundle.
        tournamentId = intent.extras.getInt("tournament_id", 0)

        tvEditHero.setOnClickListener(this)
        viewTournamentHero.setOnClickListener(this)
        tvEditBatsman.setOnClickListener(this)
        tvEditBowler.setOnClickListener(this)
        btnDeclareHeroes.setOnClickListener(this)

        // The three cards share one included layout, and each card's progressLeaderboard is
        // reached through the view-scoped synthetic import.
        viewTournamentHero.progressLeaderboard.visibility = View.GONE
        viewBatsman.progressLeaderboard.visibility = View.GONE
        viewBowler.progressLeaderboard.visibility = View.GONE

        // The load starts last because its callback writes to the views and listeners set up
        // above.
        loadHeroes()
    }

    /**
     * Load existing heroes for selected tournament
     *
     */
    private fun loadHeroes() {
        // Hides any empty-state message left from an earlier attempt while a new load runs.
        showEmptyState(false, "")
        val call = NorviRex.restClient.getTournamentLeaderboard(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2,
            tournamentId
        )
        progressDialog = AppUtils.showProgress(this, true)
        // Set before enqueueing, so a stop that happens during the request marks the load for a
        // retry.
        heroesLoading = true
        ApiClient.enqueue("get_tournament_heroes", call, object :
            ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, br: BaseResponse?) {
                // Cleared first on both branches, so onStop does not schedule a load that has
                // already finished.
                heroesLoading = false
                AppUtils.hideProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.log("err $errorResponse")
                    AppUtils.hideProgress(progressDialog)
                    showEmptyState(true, errorResponse.message)
                } else {
                    // Only the success branch returns early; once the activity is finishing, no
                    // views are updated.
                    if (isFinishing) {
                        return
                    }
                    val jsonObject = br!!.getJsonObject()
                    Logger.log("get_tournament_heroes $jsonObject")
                    // A value of 1 means the heroes are already declared. optInt returns 0 when
                    // the key is missing, and the button then keeps its layout text.
                    val set = jsonObject.optInt("is_set")
                    val topHero = jsonObject.optJSONObject("player_of_tournament")
                    // Each model is replaced only when its object is present, so a missing key
                    // leaves the field as it was.
                    if (topHero != null) {
                        hero = LeaderBoardModel(topHero)
                    }
                    val bestBatsman = jsonObject.optJSONObject("player_of_tournament_batsman")
                    if (bestBatsman != null) {
                        batsman = LeaderBoardModel(bestBatsman)
                    }
                    val bestBowle = jsonObject.optJSONObject("player_of_tournament_bowler")
                    if (bestBowle != null) {
                        bowler = LeaderBoardModel(bestBowle)
                    }

                    // Only batsman and bowler decide the empty state. For example, with a hero but
                    // no batsman or bowler, the empty view is shown and no card is bound.
                    if (bowler == null && batsman == null) {
                        showEmptyState(true, getString(R.string.error_no_tournament_heroes_geneated))
                    } else {
                        updateHeroSection()
                    }

                    // The button becomes visible in both branches, so the user can declare heroes
                    // even when the empty state is showing.
                    btnDeclareHeroes.visibility = View.VISIBLE
                    if (set == 1) {
                        btnDeclareHeroes.setText(R.string.remove_tournament_heroes)
                    }
                }
            }
        })
    }

    /**
     * Update hero info
     *
     */
    private fun updateHeroSection() {
        // Without a hero, the card becomes an "add player" prompt and tvEditHero is hidden.
        // onClick uses that GONE state to let a tap on the whole card open the selection screen.
        if (hero == null) {
            viewTournamentHero.layCount.visibility = View.GONE
            viewTournamentHero.layDetail.visibility = View.GONE
            viewTournamentHero.viewDivider.visibility = View.GONE
            viewTournamentHero.txt_team.visibility = View.GONE
            tvEditHero.visibility = View.GONE
            viewTournamentHero.img_player.setImageResource(R.drawable.add_player_icon)
            viewTournamentHero.txt_name.setText(R.string.select_player_of_tournament)
        } else {
            bindHeroCard()
        }

        updateBatsmanView()
        updateBowlerView()
    }

    /**
     * Update batsman info
     *
     */
    private fun updateBatsmanView() {
        viewBatsman.layCount.visibility = View.GONE
        viewBatsman.layDetail.visibility = View.GONE
        viewBatsman.viewDivider.visibility = View.GONE
        // When batsman is null, the name is cleared and the team line reads "Team: null", because
        // Kotlin string concatenation renders a null as that word.
        viewBatsman.txt_name.text = batsman?.name
        viewBatsman.txt_team.text = "Team: " + batsman?.teamName

        viewBatsman.layCount.visibility = View.GONE

        // An empty photo gets the placeholder. Otherwise loadImage is called with the same fixed
        // arguments as the other two cards, including the "user_profile/" folder.
        if (AppUtils.isEmptyString(batsman?.profilePhoto)) {
            viewBatsman.img_player.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(this, batsman?.profilePhoto, viewBatsman.img_player, true, true, -1, false, null, "s", "user_profile/")
        }

        // The lambda reads batsman when it is tapped, not when it is bound, so it always shows the
        // latest pick's photo.
        viewBatsman.img_player.setOnClickListener {
            AppUtils.showFullImage(this, batsman?.profilePhoto)
        }
    }

    /**
     * Update bowler info
     *
     */
    private fun updateBowlerView() {
        if (viewBowler != null) {
            viewBowler.layCount.visibility = View.GONE
            viewBowler.layDetail.visibility = View.GONE
            viewBowler.viewDivider.visibility = View.GONE
            // Bowler fields are null-safe here as well, so a null bowler gives an empty name and
            // "Team: null".
            viewBowler.txt_name.text = bowler?.name
            viewBowler.txt_team.text = "Team: " + bowler?.teamName

            viewBowler.layCount.visibility = View.GONE

            if (AppUtils.isEmptyString(bowler?.profilePhoto)) {
                viewBowler.img_player.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, bowler?.profilePhoto, viewBowler.img_player, true, true, -1, false, null, "s", "user_profile/")
            }

            viewBowler.img_player.setOnClickListener {
                AppUtils.showFullImage(this, bowler?.profilePhoto)
            }
        }
    }

    /**
     * Set hero info in its section.
     *
     */
    private fun bindHeroCard() {
        // Reverses the no-hero layout from updateHeroSection by showing the team line and the edit
        // control again.
        viewTournamentHero.layCount.visibility = View.GONE
        viewTournamentHero.layDetail.visibility = View.GONE
        viewTournamentHero.viewDivider.visibility = View.GONE
        viewTournamentHero.txt_team.visibility = View.VISIBLE
        tvEditHero.visibility = View.VISIBLE

        // Requires a non-null hero. Callers ensure this: updateHeroSection checks for null first,
        // and onActivityResult assigns hero just before calling.
        viewTournamentHero.txt_name.text = hero!!.name
        viewTournamentHero.txt_team.text = "Team: " + hero!!.teamName
        viewTournamentHero.txt_count.visibility = View.GONE

        if (AppUtils.isEmptyString(hero!!.profilePhoto)) {
            viewTournamentHero.img_player.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(this, hero!!.profilePhoto, viewTournamentHero.img_player, true, true, -1, false, null, "s", "user_profile/")
        }

        viewTournamentHero.img_player.setOnClickListener {
            AppUtils.showFullImage(this, hero!!.profilePhoto)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The position extra tells the selection screen which role is being chosen, and the
            // request code tells onActivityResult which field to replace.
            R.id.tvEditHero -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 0)
                startActivityForResult(intent, REQUEST_HERO)
            }
            R.id.viewTournamentHero -> {
                // The card itself opens the selection screen only while the edit control is
                // hidden, that is, while no hero is bound.
                if (tvEditHero.visibility == View.GONE) {
                    val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                    intent.putExtra("tournamentId", tournamentId)
                    intent.putExtra("position", 0)
                    startActivityForResult(intent, REQUEST_HERO)
                }
            }
            R.id.tvEditBatsman -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 1)
                startActivityForResult(intent, REQUEST_BATSMAN)

            }
            R.id.tvEditBowler -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 2)
                startActivityForResult(intent, REQUEST_BOWLER)
            }
            R.id.btnDeclareHeroes -> {

                // The button label is the only record of the mode. It reads as the remove text
                // only after a load with is_set 1 and no later pick, because onActivityResult
                // resets it to the declare text.
                if (btnDeclareHeroes.text.toString() == getString(R.string.remove_tournament_heroes)) {
                    val listenerRemove = object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Only the alert's btnAction confirms; other buttons in the dialog do
                            // nothing here.
                            if (view.id == R.id.btnAction) {
                                sendHeroes(1)
                            }
                        }
                    }
                    AppUtils.showAlert(
                        this, getString(R.string.confirmation),
                        getString(R.string.confirm_msg_remove_tournament_heroes),
                        false, 3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel), listenerRemove, false
                    )
                } else {
                    val listener = object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (view.id == R.id.btnAction) {
                                // Validation runs after the user confirms rather than before the
                                // dialog, so the dialog can list blank names.
                                if (isSelectionValid()) {
                                    sendHeroes(0)
                                }
                            }
                        }
                    }
                    val nameList = ArrayList<String?>()
                    if (hero != null) nameList.add(hero!!.name)
                    if (batsman != null) nameList.add(batsman!!.name)
                    if (bowler != null) nameList.add(bowler!!.name)
                    AppUtils.showAlert(
                        this, getString(R.string.confirmation),
                        getString(
                            R.string.confirm_msg_set_tournament_heroes,
                            if (hero != null) hero!!.name else "",
                            if (batsman != null) batsman!!.name else "", if (bowler != null) bowler!!.name else ""
                        ),
                        false, 3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel), listener, false
                    )
                }
            }
        }
    }

    /**
     * Validates players selection.
     *
     * @return true when hero, batsman and bowler are all selected
     */
    private fun isSelectionValid(): Boolean {
        // Checks hero, then batsman, then bowler. The first one missing shows a toast and stops
        // the check, so at most one message appears.
        if (hero == null) {
            ToastUtils.show(this, getString(R.string.error_select_tournament_hero))
            return false
        }

        if (batsman == null) {
            ToastUtils.show(
                this,
                getString(R.string.error_select_tournament_batsman)
            )
            return false
        }

        if (bowler == null) {
            ToastUtils.show(
                this,
                getString(R.string.error_select_tournament_batsman)
            )
            return false
        }
        return true
    }

    /**
     * Save tournament heroes
     *
     * @param remove - 0 to upload heroes, 1 to remove
     */
    private fun sendHeroes(remove: Int) {
        // Arguments are positional in the order hero, bowler, batsman, tournamentId, remove. A
        // null pick goes as 0, which lets a removal proceed with fields still unset.
        val call = NorviRex.restClient.updateTournamentHeroes(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2,
            SetTournamentHeroRequest(
                hero?.playerId ?: 0, bowler?.playerId
                    ?: 0, batsman?.playerId ?: 0, tournamentId, remove
            )
        )
        // heroesLoading is not set for the save, so onStop neither tracks nor schedules a retry
        // for this request.
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("set_tournament_heroes", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, br: BaseResponse?) {
                AppUtils.hideProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.log("err $errorResponse")
                    ToastUtils.show(this@TournamentHeroesChangeActivityKt, errorResponse.message)
                    AppUtils.hideProgress(progressDialog)
                } else {
                    Logger.log("set_tournament_heroes " + br?.jsonObject)
                    // The screen returns RESULT_OK and closes only on success; on an error it
                    // stays open so the user can try again.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The Up arrow closes the screen through AppUtils.finishActivity, and the item is still
        // passed to super.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Only the load request is cancelled when the screen stops; a pending save still runs its
        // callback. A cancelled load is started again when the screen restarts.
        if (heroesLoading) {
            reloadHeroes = true
            AppUtils.hideProgress(progressDialog)
        }
        ApiClient.cancel("get_tournament_heroes")
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads only after an interrupted load. Otherwise the current picks, including unsaved
        // selections, are kept.
        if (reloadHeroes) {
            reloadHeroes = false
            loadHeroes()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as backing out of the selection, leaves the picks
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_HERO) {
                // Any new pick shows the button and resets its label to the declare text, which
                // switches onClick into set mode.
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.setText(R.string.declare_heroes)
                // Each role reads its own extra key and casts it to LeaderBoardModel.
                hero = data!!.extras.get("extra_tournament_hero") as LeaderBoardModel
                bindHeroCard()
            } else if (requestCode == REQUEST_BATSMAN) {
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.setText(R.string.declare_heroes)
                batsman = data!!.extras.get("extra_best_batsman") as LeaderBoardModel
                updateBatsmanView()
            } else if (requestCode == REQUEST_BOWLER) {
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.setText(R.string.declare_heroes)
                bowler = data!!.extras.get("extra_best_bowler") as LeaderBoardModel
                updateBowlerView()
            }
        }

    }

    // Every title assignment, including the one in onCreate, goes through this override to apply
    // the font. It falls back to the default only when there is no action bar.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            // The span covers the whole title, from 0 to its length.
            s.setSpan(
                ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                0,
                s.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            supportActionBar!!.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Shows the empty view with the given message, or hides it.
     */
    private fun showEmptyState(isShow: Boolean, message: String) {
        // Hiding changes only the visibility and leaves the previous image and text in place.
        if (!isShow) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.team_member_card_empty)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    // These three distinct codes let onActivityResult tell apart the returns from the three
    // selection launches.
    private val REQUEST_HERO = 1
    private val REQUEST_BATSMAN = 2
    private val REQUEST_BOWLER = 3

    // On btnPositive, opens the tournament groups screen with the id under "tournament_id"; every
    // other button is ignored.
    private val groupsClickListener = View.OnClickListener { view ->
        if (view.id == R.id.btnPositive) {
            val intent = Intent(this, TournamentGroupsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            startActivity(intent)
        }
    }
}
