package com.welsatix.lib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma separated asset files.
 */
public final class CSVHelper {
    // options: 1 trims the white space around each cell.
    public static final int OPTION_TRIM = 1;

    // One String[] a row, in file order. Blank lines are skipped, and so is the first row when
    // _hasHeaderRow is set. An asset that cannot be opened gives an empty list.
    public static List<String[]> ParseCSV(Context _context, String _filename, boolean _hasHeaderRow, int _options) {
        List<String[]> rows = new ArrayList<String[]>();
        InputStream is = SystemTools.ReadFromAssets(_context, _filename);
        if (null == is) {
            return rows;
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            boolean skipHeader = _hasHeaderRow;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                if (skipHeader) {
                    skipHeader = false;
                    continue;
                }

                String[] cells = line.split(",", -1);
                if ((_options & OPTION_TRIM) != 0) {
                    for (int i = 0; i < cells.length; ++i) {
                        cells[i] = cells[i].trim();
                    }
                }
                rows.add(cells);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rows;
    }
}
