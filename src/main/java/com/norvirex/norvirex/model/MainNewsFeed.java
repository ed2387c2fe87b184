/*
 * Parses one news feed card from its JSON. The constructor reads the header fields every card
 * shares, then switches on item_type to build the one payload object or list that kind of card
 * uses, leaving the other payloads null or empty. The whole JSON text is kept, so the card crosses
 * screens as a Parcelable by writing that string and parsing it again on the other side.
 * getItemType serves the MultiItemEntity interface, through which a multi-type list adapter picks
 * the row layout, and screens attach their own child adapters through the setters.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.dashboard.DashboardPlayerAdapter;
import com.norvirex.norvirex.dashboard.DashboardTournamentAdapter;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.newsfeed.NewsFeedPagerAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One card of the news feed as the backend sends it: {"id", "item_type" (the card kind that picks
 * its row, 1 to 37), "type" and "sub_type", "data_sub_type" (what its action leads to),
 * "header_title", likes, views, "is_like", "is_bookmark", "is_promote", "published_date",
 * "related_feed_title", and "data": the card's own object (a match, a hero, news, a ground...) or,
 * for the list cards, its array; "all_data" holds every suggested player of the suggestions card}.
 * Handed to other screens as a Parcelable (its JSON).
 */
public class MainNewsFeed implements MultiItemEntity, Parcelable {
    /**
     * The source JSON as text, and the only state written to a parcel; every other field is
     * rebuilt from it on the receiving side.
     */
    public final String json;
    public String id;
    public int itemType;
    public String type;
    public String subType;
    public String dataSubType;
    public String headerTitle;
    public String publishedDate;
    public String relatedFeedTitle;
    public int totalLikes;
    public int totalViews;
    public int isLike;
    public int isBookMark;
    public int isPromote;
    /**
     * Never read from the JSON; it stays false until set and is not carried in the parcel.
     */
    public boolean viewSavedCollection;

    /**
     * For any one card, at most one of these single payload objects is set, chosen by item_type;
     * the rest stay null.
     */
    public MultipleMatchItem matchLive, matchUpcoming, matchPast;
    public Player matchHero, tournamentHero;
    public Gamification superHero;
    public NewsFeed.News news;
    public TournamentModel tournament;
    public BookGroundModel ground;
    public BookCoachModel academy;
    public CricketTips cricketTips, cricketVideo;
    public NewsfeedCommonType announcement, sponsor, quiz, trivia, rule, followerPro, bannerOnly,
            birthdayData, matchTips, findFriends;
    public QuizModel pollNew;
    public TournamentWinner winningTeam, runnerUpTeam;
    /**
     * The lists start empty, so a card of another kind returns an empty list rather than null.
     */
    public ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * The constructor creates this only for the media card (kind 7), around mediaList; it is null
     * for every other kind.
     */
    public NewsFeedPagerAdapter newsFeedPagerAdapter;
    public ArrayList<Player> suggestedPlayerList = new ArrayList<>();
    public ArrayList<Player> suggestedPlayerListAll = new ArrayList<>();
    public ArrayList<NewsFeed.Match> matchesList = new ArrayList<>();
    public ArrayList<TournamentModel> tournamentsList = new ArrayList<>();
    public ArrayList<NewsFeed.News> newsList = new ArrayList<>();
    public ArrayList<Player> heroesList = new ArrayList<>();
    public ArrayList<OfferModel> offerList = new ArrayList<>();
    public ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList = new ArrayList<>();

    /**
     * Screens attach these after parsing through the setters; the constructor never sets them.
     */
    public SuggestedPlayerAdapter playerAdapter;
    public DashboardTournamentAdapter tournamentAdapter;
    public DashboardPlayerAdapter dashboardPlayerAdapter;
    public NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter;

    /**
     * A JSONException can come from getJSONObject on list items when an element of the "data"
     * array is not an object. The header fields use opt reads that fall back to 0 or an empty
     * string.
     */
    public MainNewsFeed(JSONObject json) throws JSONException {
        this.json = json.toString();
        id = json.optString("id");
        itemType = json.optInt("item_type");
        type = json.optString("type");
        subType = json.optString("sub_type");
        dataSubType = json.optString("data_sub_type");
        headerTitle = json.optString("header_title");
        publishedDate = json.optString("published_date");
        relatedFeedTitle = json.optString("related_feed_title");
        totalLikes = json.optInt("total_likes");
        totalViews = json.optInt("total_views");
        isLike = json.optInt("is_like");
        isBookMark = json.optInt("is_bookmark");
        isPromote = json.optInt("is_promote");
        // "data" is read both ways because its shape depends on the kind: an object for
        // single-payload cards and an array for list cards. Whichever read does not match returns
        // null.
        JSONObject data = json.optJSONObject("data");
        JSONArray list = json.optJSONArray("data");
        // Replacing null with an empty object or array lets every case below build its model
        // without a null check, so a card whose data is missing still gets a model built from
        // empty JSON.
        if (data == null) {
            data = new JSONObject();
        }
        if (list == null) {
            list = new JSONArray();
        }
        // Example: item_type 17 with "data" holding two objects adds two NewsFeed.Match items to
        // matchesList, while matchLive and the other single payloads stay null.
        switch (itemType) {
            case 1: matchLive = new MultipleMatchItem(data); break;
            case 2: matchUpcoming = new MultipleMatchItem(data); break;
            case 3: matchPast = new MultipleMatchItem(data); break;
            // Kinds 4 and 6 build a Player from data in the same way, taking the name from
            // "player_name"; only the boolean passed differs, true here and false for the
            // tournament hero.
            case 4: matchHero = new Player(data, data.optString("player_name"), true); break;
            case 5: superHero = new Gamification(data); break;
            case 6: tournamentHero = new Player(data, data.optString("player_name"), false); break;
            case 7:
                for (int i = 0; i < list.length(); i++) {
                    mediaList.add(new Media(list.getJSONObject(i)));
                }
                newsFeedPagerAdapter = new NewsFeedPagerAdapter(mediaList);
                break;
            // Kinds 8, 28 and 29 share one model and all read their data as a single
            // NewsFeed.News.
            case 8: case 28: case 29: news = new NewsFeed.News(data); break;
            case 9: tournament = new TournamentModel(data); break;
            case 10:
                for (int i = 0; i < list.length(); i++) {
                    suggestedPlayerList.add(new Player(list.getJSONObject(i), false));
                }
                // The full suggestion list comes from the separate top-level key "all_data"; when
                // that key is absent, the null test in the loop condition leaves
                // suggestedPlayerListAll empty.
                JSONArray all = json.optJSONArray("all_data");
                for (int i = 0; all != null && i < all.length(); i++) {
                    suggestedPlayerListAll.add(new Player(all.getJSONObject(i), false));
                }
                break;
            case 11: ground = new BookGroundModel(data); break;
            case 12: academy = new BookCoachModel(data); break;
            case 13: cricketTips = new CricketTips(data); break;
            case 14: announcement = new NewsfeedCommonType(data); break;
            case 15: sponsor = new NewsfeedCommonType(data); break;
            case 16: cricketVideo = new CricketTips(data); break;
            case 17:
                for (int i = 0; i < list.length(); i++) {
                    matchesList.add(new NewsFeed.Match(list.getJSONObject(i)));
                }
                break;
            case 18:
                for (int i = 0; i < list.length(); i++) {
                    tournamentsList.add(new TournamentModel(list.getJSONObject(i)));
                }
                break;
            case 19:
                for (int i = 0; i < list.length(); i++) {
                    newsList.add(new NewsFeed.News(list.getJSONObject(i)));
                }
                break;
            // Kinds 20 and 37 share the heroes list.
            case 20: case 37:
                for (int i = 0; i < list.length(); i++) {
                    JSONObject hero = list.getJSONObject(i);
                    // The display name falls back to "name" when "player_name" is absent; an item
                    // that has only "name" still gets a named Player.
                    heroesList.add(new Player(hero, hero.optString("player_name", hero.optString("name")), false));
                }
                break;
            case 21: quiz = new NewsfeedCommonType(data); break;
            case 22: pollNew = new QuizModel(data, true, null); break;
            case 23: trivia = new NewsfeedCommonType(data); break;
            case 24: rule = new NewsfeedCommonType(data); break;
            case 25: followerPro = new NewsfeedCommonType(data); break;
            case 26: winningTeam = new TournamentWinner(data); break;
            case 27: runnerUpTeam = new TournamentWinner(data); break;
            case 30: bannerOnly = new NewsfeedCommonType(data); break;
            case 32: birthdayData = new NewsfeedCommonType(data); break;
            case 33: matchTips = new NewsfeedCommonType(data); break;
            case 34:
                for (int i = 0; i < list.length(); i++) {
                    offerList.add(new OfferModel(list.getJSONObject(i)));
                }
                break;
            case 35:
                for (int i = 0; i < list.length(); i++) {
                    marketPlaceAdsList.add(new RecentMarketPlaceAdsData(list.getJSONObject(i)));
                }
                break;
            case 36: findFriends = new NewsfeedCommonType(data); break;
            // Kinds with no case (31, 0 when item_type is missing, or any number outside 1 to 37)
            // get no payload, so the card keeps only its header fields.
            default: break;
        }
    }

    /**
     * Returns the raw item_type, even for kinds the switch did not parse, so the row choice for
     * those is left to the adapter.
     */
    @Override
    public int getItemType() { return itemType; }
    public String getId() { return id; }
    public String getType() { return type; }
    public String getSubType() { return subType; }
    public String getDataSubType() { return dataSubType; }
    public String getHeaderTitle() { return headerTitle; }
    public String getPublishedDate() { return publishedDate; }
    public String getRelatedFeedTitle() { return relatedFeedTitle; }
    public int getTotalLikes() { return totalLikes; }
    /**
     * These setters change only the parsed fields, not json, so a like or bookmark changed here is
     * lost when the card is parceled and rebuilt.
     */
    public void setTotalLikes(int totalLikes) { this.totalLikes = totalLikes; }
    public int getTotalViews() { return totalViews; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getIsBookMark() { return isBookMark; }
    public void setIsBookMark(int isBookMark) { this.isBookMark = isBookMark; }
    public int getIsPromote() { return isPromote; }
    public boolean isViewSavedCollection() { return viewSavedCollection; }
    public void setViewSavedCollection(boolean viewSavedCollection) { this.viewSavedCollection = viewSavedCollection; }

    public MultipleMatchItem getMatchLive() { return matchLive; }
    public MultipleMatchItem getMatchUpcoming() { return matchUpcoming; }
    public MultipleMatchItem getMatchPast() { return matchPast; }
    public Player getMatchHero() { return matchHero; }
    public Player getTournamentHero() { return tournamentHero; }
    public Gamification getSuperHero() { return superHero; }
    public NewsFeed.News getNews() { return news; }
    public TournamentModel getTournament() { return tournament; }
    public BookGroundModel getGround() { return ground; }
    public BookCoachModel getAcademy() { return academy; }
    public CricketTips getCricketTips() { return cricketTips; }
    public CricketTips getCricketVideo() { return cricketVideo; }
    public NewsfeedCommonType getAnnouncement() { return announcement; }
    public NewsfeedCommonType getSponsor() { return sponsor; }
    public NewsfeedCommonType getQuiz() { return quiz; }
    public NewsfeedCommonType getTrivia() { return trivia; }
    public NewsfeedCommonType getRule() { return rule; }
    public NewsfeedCommonType getFollowerPro() { return followerPro; }
    public NewsfeedCommonType getBannerOnly() { return bannerOnly; }
    public NewsfeedCommonType getBirthdayData() { return birthdayData; }
    public NewsfeedCommonType getMatchTips() { return matchTips; }
    public NewsfeedCommonType getFindFriends() { return findFriends; }
    public QuizModel getPollNew() { return pollNew; }
    public TournamentWinner getWinningTeam() { return winningTeam; }
    public TournamentWinner getRunnerUpTeam() { return runnerUpTeam; }
    public ArrayList<Media> getMediaList() { return mediaList; }
    public NewsFeedPagerAdapter getNewsFeedPagerAdapter() { return newsFeedPagerAdapter; }
    public ArrayList<Player> getSuggestedPlayerList() { return suggestedPlayerList; }
    public ArrayList<Player> getSuggestedPlayerListAll() { return suggestedPlayerListAll; }
    public ArrayList<NewsFeed.Match> getMatchesList() { return matchesList; }
    public ArrayList<TournamentModel> getTournamentsList() { return tournamentsList; }
    public ArrayList<NewsFeed.News> getNewsList() { return newsList; }
    public ArrayList<Player> getHeroesList() { return heroesList; }
    public ArrayList<OfferModel> getOfferList() { return offerList; }
    public ArrayList<RecentMarketPlaceAdsData> getMarketPlaceAdsList() { return marketPlaceAdsList; }

    public void setPlayerAdapter(SuggestedPlayerAdapter playerAdapter) { this.playerAdapter = playerAdapter; }
    public void setTournamentAdapter(DashboardTournamentAdapter tournamentAdapter) { this.tournamentAdapter = tournamentAdapter; }
    public void setDashboardPlayerAdapter(DashboardPlayerAdapter dashboardPlayerAdapter) { this.dashboardPlayerAdapter = dashboardPlayerAdapter; }
    public void setNewsFeedTopPerformersAdapter(NewsFeedTopPerformersAdapter adapter) { this.newsFeedTopPerformersAdapter = adapter; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the JSON text. The receiving side runs the constructor again, so every
        // payload and list is rebuilt, and of the adapters only the media card's pager adapter is
        // recreated.
        dest.writeString(json);
    }

    public static final Creator<MainNewsFeed> CREATOR = new Creator<MainNewsFeed>() {
        @Override
        public MainNewsFeed createFromParcel(Parcel in) {
            try {
                // Parses the stored text again; a JSONException is wrapped in
                // IllegalStateException because createFromParcel cannot declare that checked
                // exception.
                return new MainNewsFeed(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public MainNewsFeed[] newArray(int size) { return new MainNewsFeed[size]; }
    };
}
