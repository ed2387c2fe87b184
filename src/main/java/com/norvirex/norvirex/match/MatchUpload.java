package com.norvirex.norvirex.match;

import app.core.common.showcase.ShowcaseView;

import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

/**
 * What the wagon wheel screen is choosing for the ball being scored or edited: its runs, striker
 * and dismissal, the point on the field (angle and share of the radius) and the fielders who
 * dropped a catch, missed or saved runs; the screen fills it on each create.
 */
public final class MatchUpload {
    /**
     * Every field is static and outlives the screen. A field the screen does not set again keeps
     * the previous ball's value.
     */
    public static String wagonRuns;
    public static int matchId;
    public static boolean boundary;
    public static Player striker;
    public static MatchScore batMatchDetail;
    public static OverBall ball;
    /**
     * outType starts as "", not null.
     */
    public static String outType = "";
    public static int fkDCPlayerId;
    public static int fkRMPlayerId;
    public static int fkRSPlayerId;
    public static int missedRuns;
    public static int savedRuns;
    public static double wagonAngle;
    public static double wagonPercentage;
    public static ArrayList<Double> angleList = new ArrayList<>();
    public static ArrayList<Double> percentageList = new ArrayList<>();
    public static ShowcaseView showcaseView;

    /**
     * No instances; everything is shared through the static fields.
     */
    private MatchUpload() {
    }
}
