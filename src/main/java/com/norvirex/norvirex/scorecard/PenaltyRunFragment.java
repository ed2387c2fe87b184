package com.norvirex.norvirex.scorecard;

/**
 * Penalty and bonus runs are given on {@link PenaltyRunActivityKt}, whose result the scoring
 * screen reads; the screen takes this listener type, which asks nothing of it.
 */
public class PenaltyRunFragment {

    /**
     * Empty, so an implementing screen need provide nothing.
     */
    public interface OnPenaltyRunListener {
    }
}
