package com.norvirex.norvirex.model;

import java.util.ArrayList;

/**
 * An upcoming match's quick insights (missing from the source; read by Gson from the answer of
 * the match's quick insights): the statements shown one after another, HTML text.
 */
public class QuickInsightsStatementModel {
    /**
     * Starts empty, so an answer without a statements key leaves an empty list.
     */
    private ArrayList<String> statements = new ArrayList<>();

    public ArrayList<String> getStatements() { return statements; }
}
