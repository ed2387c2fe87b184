/*
 * Gson fills this model by reflection, using the @SerializedName keys, and it has no setters. The
 * no-argument constructor runs the field initialisers, so any list key missing from the JSON
 * leaves an empty list rather than null. The label fields hold the question texts, the three _list
 * fields hold their choices, and the _value and _id fields hold a saved post's answers. Getters
 * return the stored objects directly.
 */
package app.core.main.lookingfor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of looking-for post (a team, players, a match, a ground...): its label and card, the
 * questions the post form asks (what, when, where, how, ground, ball type, description) with their
 * choices, and, when a post is edited, the answers it was saved with (read with Gson; the answers
 * under the keys the post request sends).
 */
public class LookingForType {
    /**
     * Integer rather than int, so a missing type_id reads as null instead of 0. Callers must check
     * for null before unboxing.
     */
    @SerializedName("type_id")
    private Integer typeId;
    @SerializedName("type")
    private String type;
    @SerializedName("label")
    private String label;
    @SerializedName("icon")
    private String icon;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("i_am_label_text")
    private String iAmLabelText;
    @SerializedName("what")
    private String what;
    /**
     * The JSON key is "when"; the Java field and its getter use the name whenLabel.
     */
    @SerializedName("when")
    private String whenLabel;
    @SerializedName("where")
    private String where;
    @SerializedName("how")
    private String how;
    @SerializedName("ground")
    private String ground;
    @SerializedName("ball_type")
    private String ballType;
    @SerializedName("description")
    private String description;
    /**
     * The empty-list default survives only when the key is absent. An explicit JSON null still
     * replaces it with null.
     */
    @SerializedName("what_list")
    private List<String> whatList = new ArrayList<>();
    @SerializedName("how_list")
    private List<String> howList = new ArrayList<>();
    @SerializedName("ball_type_list")
    private List<String> ballTypeList = new ArrayList<>();
    @SerializedName("what_value")
    private String whatValue;
    @SerializedName("when_value")
    private String whenValue;
    @SerializedName("how_value")
    private String howValue;
    /**
     * The comment_value answer is stored in eventDescription. It is separate from description,
     * which holds the label of the description question.
     */
    @SerializedName("comment_value")
    private String eventDescription;
    /**
     * City and ground ids are read as strings, while ball type ids are read as integers.
     */
    @SerializedName("city_id")
    private List<String> cityIds = new ArrayList<>();
    @SerializedName("ground_id")
    private List<String> groundIds = new ArrayList<>();
    @SerializedName("ball_type_id")
    private List<Integer> ballTypeIds = new ArrayList<>();

    /**
     * Gson uses this constructor, which is why the list initialisers above take effect.
     */
    public LookingForType() {
    }

    public Integer getTypeId() { return typeId; }
    public String getType() { return type; }
    public String getLabel() { return label; }
    public String getIcon() { return icon; }
    public String getSubtitle() { return subtitle; }
    public String getIAmLabelText() { return iAmLabelText; }
    public String getWhat() { return what; }
    public String getWhenLabel() { return whenLabel; }
    public String getWhere() { return where; }
    public String getHow() { return how; }
    public String getGround() { return ground; }
    public String getBallType() { return ballType; }
    public String getDescription() { return description; }
    /**
     * Each list getter returns the live list, so a caller that modifies it changes this object.
     */
    public List<String> getWhatList() { return whatList; }
    public List<String> getHowList() { return howList; }
    public List<String> getBallTypeList() { return ballTypeList; }
    public String getWhatValue() { return whatValue; }
    public String getWhenValue() { return whenValue; }
    public String getHowValue() { return howValue; }
    public String getEventDescription() { return eventDescription; }
    public List<String> getCityIds() { return cityIds; }
    public List<String> getGroundIds() { return groundIds; }
    public List<Integer> getBallTypeIds() { return ballTypeIds; }
}
