/*
 * Parses a legacy bill file lazily. The first call to read or readItems runs load, which drains
 * the stream into a key map and an item list and then closes it, so later calls only use those
 * in-memory results. read turns the map into a Bill, filling defaults for optional keys, and
 * readItems hands back the collected items. The stream is opened in the constructor, so if neither
 * read nor readItems is called, only closeSafely releases it.
 */
package app.bill.legacy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one legacy bill file: UTF-8 text, one "key=value" per line. The bill's keys are name,
 * date and updated ("yyyy-MM-dd HH:mm"), price (the total), tipPercent, currency and dp (decimal
 * places); each "item=" line holds one item as name, quantity, price and result separated by tabs.
 * Blank lines and lines starting with '#' are skipped. A file without name, date or a numeric dp,
 * or with an item line of fewer than four fields, cannot be read.
 */
public final class LegacyFileReader {
    /**
     * Only its name is read, to prefix every error message.
     */
    public final LegacyFile legacyFile;
    private final BufferedReader reader;
    /**
     * A repeated key keeps its last value, since put replaces the earlier one.
     */
    private final Map<String, String> values = new HashMap<>();
    /**
     * Items in file order; readItems returns this list itself, not a copy.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Set only once every line has been parsed without an error.
     */
    private boolean loaded;

    public LegacyFileReader(LegacyFile legacyFile, File file) throws IOException {
        this.legacyFile = legacyFile;
        // Opening here means a missing file fails at construction, with FileNotFoundException,
        // which is an IOException.
        this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    public Bill read() throws IOException {
        load();
        String name = values.get("name");
        String date = values.get("date");
        if (name == null || date == null) {
            throw new IOException(legacyFile.name + ": name or date missing");
        }
        int dp;
        try {
            // For example, "dp=3" gives 3, a file with no dp line gives 2, and "dp=two" ends in
            // the IOException below.
            dp = Integer.parseInt(valueOr("dp", "2"));
        } catch (NumberFormatException e) {
            throw new IOException(legacyFile.name + ": dp is not a number", e);
        }
        // updated falls back to date, price to "0", and tipPercent and currency to empty strings;
        // every value stays unparsed text.
        return new Bill(dp, name, date, valueOr("updated", date), valueOr("price", "0"),
                valueOr("tipPercent", ""), valueOr("currency", ""));
    }

    public List<Item> readItems() throws IOException {
        load();
        return items;
    }

    public void closeSafely() {
        try {
            reader.close();
        } catch (IOException ignored) {
        }
    }

    private String valueOr(String key, String fallback) {
        String value = values.get(key);
        return value == null ? fallback : value;
    }

    // Reads the whole file once and closes it.
    private void load() throws IOException {
        if (loaded) {
            return;
        }
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only a '#' in the first column marks a comment; an indented '#' line falls
                // through to the key=value check.
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Splits at the first '=', so a value may itself contain '=': "name=a=b" gives key
                // name and value "a=b".
                int eq = line.indexOf('=');
                if (eq < 0) {
                    throw new IOException(legacyFile.name + ": not a key=value line: " + line);
                }
                String key = line.substring(0, eq).trim();
                // Left untrimmed here so the item's tab-separated fields are split intact; plain
                // values are trimmed when stored.
                String value = line.substring(eq + 1);
                if (key.equals("item")) {
                    // The -1 limit keeps trailing empty fields, so "a\t1\t2\t" counts as four
                    // fields with an empty result; fields after the fourth are ignored.
                    String[] fields = value.split("\t", -1);
                    if (fields.length < 4) {
                        throw new IOException(legacyFile.name + ": item needs name, quantity, price and result: " + line);
                    }
                    // The item name is kept as written, while quantity, price and result are
                    // trimmed.
                    items.add(new Item(fields[0], fields[1].trim(), fields[2].trim(), fields[3].trim()));
                } else {
                    values.put(key, value.trim());
                }
            }
            loaded = true;
        } finally {
            // Closes the reader whether parsing finished or threw.
            closeSafely();
        }
    }

    /** The bill's fields as the file holds them. */
    public static final class Bill {
        public final int dp;
        public final String name;
        public final String date;
        public final String updated;
        public final String price;
        public final String tipPercent;
        public final String currency;

        public Bill(int dp, String name, String date, String updated, String price, String tipPercent, String currency) {
            this.dp = dp;
            this.name = name;
            this.date = date;
            this.updated = updated;
            this.price = price;
            this.tipPercent = tipPercent;
            this.currency = currency;
        }
    }

    /** One item line. */
    public static final class Item {
        public final String name;
        public final String quantity;
        public final String price;
        public final String result;

        public Item(String name, String quantity, String price, String result) {
            this.name = name;
            this.quantity = quantity;
            this.price = price;
            this.result = result;
        }
    }
}
