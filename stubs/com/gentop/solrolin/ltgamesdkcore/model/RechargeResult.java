// Stand-in for the maker's billing SDK: a payment answer's state.
package com.gentop.solrolin.ltgamesdkcore.model;

public class RechargeResult {
    public int state;

    public RechargeResult(int state) {
        this.state = state;
    }
}
