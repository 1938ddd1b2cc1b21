/*
 * Loads three CSV tables of event configs when constructed and records each first-time or
 * retention event once, as a "1" in shared preferences. The prefs key is the current user id
 * followed by the config's type. First-time events find their row by a fixed index for start,
 * download and login, and by level for the other type. Retention events use level minus one as the
 * index, and revenue events use serial minus one and only log. The constructor checks the start
 * event before SetUserId can run, so that key holds only the type.
 */
package com.solrolin.thelastknight;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welsatix.lib.CSVHelper;
import com.welsatix.lib.SystemTools;

import java.util.HashMap;
import java.util.List;

public class AdbrixEventHandler {

	/**
	 * START, DOWNLOAD and LOGIN also serve as direct row indices 0, 1 and 2 into FTList in
	 * CheckFtEvent.
	 */
	public static final int FTTYPE_START = 0;
	public static final int FTTYPE_DOWNLOAD = 1;
	public static final int FTTYPE_LOGIN = 2;
	public static final int FTTYPE_CREATE = 3;
	public static final int FTTYPE_OTHER = 4;

	/**
	 * Static and reassigned by every constructor call, so a newer handler replaces the tables that
	 * all readers see.
	 */
	public static AdbEventConfig FTList[];
	public static AdbEventConfig RETList[];
	public static AdbEventConfig REVList[];

	private static final String TAG = "ADBRIX_HANDLER";
	/**
	 * Prefix of every prefs key; it stays empty until SetUserId, so keys written before then are
	 * the bare event type.
	 */
	private String m_userId;

	private HashMap<String, String> m_attrMap;
	private Activity m_activity;

    public AdbrixEventHandler(Activity act, String ftListCsv, String retListCsv, String revListCsv) {
        m_activity = act;

        m_userId = "";

        FTList = parseConfig(m_activity, ftListCsv, 1);
        RETList = parseConfig(m_activity, retListCsv, 1);
        REVList = parseConfig(m_activity, revListCsv, 1);

        // The user id is still empty here, so the start marker is stored under its type alone,
        // whatever user later signs in.
        CheckFtEvent(FTTYPE_START, 1);
    }

	public void OnResume() {
	}
	public void OnPause() {
	}

	public void SetUserId(String userId) {
		// the user id is only taken once until Reset() clears it
		if (m_userId == null || m_userId.equals("")) {
			m_userId = userId;

			m_attrMap = new HashMap<String, String>();
			m_attrMap.put("userId", m_userId);
		}
	}

	public void Reset() {
		m_userId = "";
	}

    /**
     * The array is sized to the row count that CSVHelper returns, so setData fills every slot;
     * options is passed through unchanged.
     */
    private AdbEventConfig[] parseConfig(Context context, String filename, int options) {
        final boolean hasHeaderRow = true;
        List<String[]> rows = CSVHelper.ParseCSV(context, filename, hasHeaderRow, options);
        AdbEventConfig[] list = new AdbEventConfig[rows.size()];
        setData(rows, list);

        return list;
    }

    /**
     * Columns 0 and 3 are parsed as int, so non-numeric text throws NumberFormatException, and a
     * row with fewer than three columns throws ArrayIndexOutOfBoundsException; without a fourth
     * column the level stays 0.
     */
    private void setData(List<String[]> rows, AdbEventConfig[] list) {
        for (int idx = 0; idx < rows.size(); ++idx) {
            String[] cols = rows.get(idx);
            AdbEventConfig data = new AdbEventConfig();
            data.id = Integer.parseInt(cols[0]);
            data.desc = cols[1];
            data.type = cols[2];
            if (cols.length > 3)
                data.level = Integer.parseInt(cols[3]);
            list[idx] = data;
        }
    }

	/**
	 * Levels above 50 return before any lookup. Example: with user "u7" and FTList[2].type
	 * "login", CheckFtEvent(FTTYPE_LOGIN, 1) writes key "u7login" the first time and does nothing
	 * on later calls.
	 */
	public void CheckFtEvent(int type, int level) {
		if (level > 50) {
			Log.i(TAG, "CheckFtEvent level exceed 50");
			return;
		}

		AdbEventConfig cfg = null;
		switch (type) {
		case FTTYPE_START:
		case FTTYPE_DOWNLOAD:
		case FTTYPE_LOGIN: {
			cfg = FTList[type];
			break;
		}
		// CREATE leaves cfg null, so it ends in the error log below, as does any unknown type.
		case FTTYPE_CREATE:
			break;
		case FTTYPE_OTHER: {
			// Picks the first row whose level column equals level; rows that had no level column
			// match only level 0.
			cfg = getConfigByLevel(FTList, level);
			break;
		}
		}

		if (cfg == null) {
			Log.e(TAG, "CheckFtEvent parse param failed type:" + type + " lv:" + level);
			return;
		}

		// each event is recorded once per user in the shared prefs
		String key = m_userId + cfg.type;
		if (!checkTypeInPrefs(key)) {
			Log.i(TAG, "CheckFtEvent track ft event:" + cfg.type);
			SystemTools.SaveSharedPrefsString(key, "1", m_activity);
		}
	}

	/**
	 * param is not used. Level 1 maps to RETList[0], so level 5 reads index 4 only if the table
	 * has at least five rows; 0 or a negative level falls through to the range error.
	 */
	public void CheckRetentionEvent(String param, int level) {
		if (level > 100) {
			Log.i(TAG, "CheckRetentionEvent level exceed 100");
			return;
		}

        int idx = level - 1;
		if (idx >= 0 && idx < RETList.length) {
			AdbEventConfig cfg = RETList[idx];

            String key = m_userId + cfg.type;
            if (!checkTypeInPrefs(key)) {
                Log.i(TAG, "CheckRetentionEvent track retention event:" + cfg.type);
                SystemTools.SaveSharedPrefsString(key, "1", m_activity);
            }
            return;
        }

		Log.e(TAG, "CheckRetentionEvent level is not in range:" + level);
	}

	/**
	 * serial is 1-based, so serial 3 reads REVList[2]; param and productId are not used, and
	 * nothing is written to prefs.
	 */
	public void CheckRevenueEvent(String param, String productId, int serial) {
        if (serial > 0 && serial <= REVList.length) {
            AdbEventConfig cfg = REVList[serial - 1];
            Double.parseDouble(cfg.desc);

            Log.i(TAG, "CheckRevenueEvent track revenue event:" + cfg.type);
            return;
        }

		Log.e(TAG, "CheckRevenueEvent serial is not in range:" + serial);
	}

	public void LiveOpsPopup(String param) {
		Log.i(TAG, "LiveOpsPopup key:" + param);
	}

    /**
     * Receives the full key (user id plus type), not just the type, and leaves the lookup to
     * SystemTools.
     */
    private boolean checkTypeInPrefs(String eventType) {
        return SystemTools.CheckTypeInPrefs(eventType, m_activity);
    }

    /**
     * A linear scan that skips null slots and returns the first match, or null when no row
     * matches.
     */
    private AdbEventConfig getConfigByLevel(AdbEventConfig[] list, int level) {
        for (int i = 0; i < list.length; ++i) {
            AdbEventConfig cfg = list[i];
            if (cfg != null && cfg.level == level)
                return cfg;
        }

        return null;
    }
}
