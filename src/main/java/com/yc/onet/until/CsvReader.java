/*
 * readRecord moves to the next non-blank line and splits it; get reads columns from that record
 * until the next read.
 */
package com.yc.onet.until;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads comma separated records line by line. Values are trimmed; quoting is not supported, and
 * empty lines are skipped.
 */
public class CsvReader {
    private final BufferedReader in;
    /**
     * Empty at first, so get before any successful read returns "".
     */
    private String[] values = new String[0];

    public CsvReader(Reader reader) {
        in = new BufferedReader(reader);
    }

    /**
     * Drops one line unparsed, such as a header, and leaves the current record unchanged.
     */
    public boolean skipLine() throws IOException {
        return in.readLine() != null;
    }

    /** Moves to the next record; false at the end of the input. */
    public boolean readRecord() throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null) return false;
        } while (line.trim().isEmpty());
        // The limit -1 keeps trailing empty fields: "a,b," gives three values, the last one "".
        values = line.split(",", -1);
        return true;
    }

    /** The value in that column of the current record, "" when the record has no such column. */
    public String get(int column) {
        return column < values.length ? values[column].trim() : "";
    }
}
