/*
 * Builds the time-zone tables that tastrochart._loadtimezone reads, from the JDK's zone rules
 * (java.time.zone.ZoneRules). Run from the project root:
 *
 *     java tools/TzTables.java src/main/assets
 *
 * It writes three files into the given folder:
 *
 * tzzones.txt  "index zoneId", one line per zone: index 0 is Etc/UTC, then every id of
 *              ZoneId.getAvailableZoneIds(), sorted. Indexes past the last zone are unused.
 * tzindex.dat  5616 bytes: for zone indexes 1..2808, the number of the zone's first record as a
 *              little-endian unsigned 16-bit value. Index 0 is not stored: its table starts at
 *              record 0. Unused indexes point at record 0 too.
 * tzdata.dat   450688 bytes: 56336 records of 8 bytes, zero-padded after the last table.
 *
 * A record holds the bytes year-1800 (unsigned), month, day, hour, minute of the UT moment it
 * starts, then TZHours, TZMins, dstcode for the time in force from that moment.
 *   TZHours = 100 - h for a zone h hours east of Greenwich, 100 + h for one h hours west;
 *   TZMins  = the remaining 0..59 minutes, taking the sign of the hours. With TZHours 100 the
 *             minutes count west, so a positive offset under one hour cannot be written: it is
 *             rounded to the nearest whole hour (0 or +1 h).
 *   dstcode = 0 no DST, 1 for one hour, 3 for two hours. A DST amount of any other size is
 *             added to the zone offset with dstcode 0. Offsets are rounded to whole minutes.
 * A zone's table is: a record dated 1800-01-01 with the time in force on 1901-01-01 00:00 UT,
 * one record per change of those three values through 2024, and a closing record dated
 * 2025-01-01 00:00 UT (with the time then in force) that ends the lookup.
 * A record with day 0 is a link: reading goes on at record number year + 256 * month.
 * Zones with the same table share one index entry, and a table whose remaining records were
 * already written ends with a link to them.
 *
 * The tables follow the tzdata version of the JDK that runs this program.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class TzTables {
    static final int INDEXES = 2809, RECORDS = 56336;
    static final Instant FROM = Instant.parse("1901-01-01T00:00:00Z");
    static final Instant TO = Instant.parse("2025-01-01T00:00:00Z");

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "src/main/assets");
        List<String> zones = new ArrayList<>(List.of("Etc/UTC"));
        for (String id : new TreeSet<>(ZoneId.getAvailableZoneIds())) {
            if (!zones.contains(id)) zones.add(id);
        }
        if (zones.size() > INDEXES) throw new IllegalStateException("too many zones");

        // Each suffix of a table is a node (record, node of the rest), so equal suffixes get
        // the same node number; written.get(node) is where that suffix already stands.
        Map<List<Long>, Integer> nodes = new HashMap<>();
        Map<Integer, Integer> written = new HashMap<>();
        List<Long> data = new ArrayList<>();
        int[] start = new int[INDEXES];
        StringBuilder names = new StringBuilder();
        for (int z = 0; z < zones.size(); z++) {
            names.append(z).append(' ').append(zones.get(z)).append('\n');
            List<Long> table = table(ZoneId.of(zones.get(z)).getRules());
            int[] node = new int[table.size() + 1];
            node[table.size()] = -1;
            for (int i = table.size() - 1; i >= 0; i--) {
                node[i] = nodes.computeIfAbsent(List.of(table.get(i), (long) node[i + 1]), k -> nodes.size());
            }
            if (written.containsKey(node[0])) {             // same table as an earlier zone
                start[z] = written.get(node[0]);
                continue;
            }
            start[z] = data.size();
            for (int i = 0; i < table.size(); i++) {
                Integer at = written.get(node[i]);
                if (at != null && table.size() - i > 1) {    // the rest is already there
                    data.add(link(at));
                    break;
                }
                written.put(node[i], data.size());
                data.add(table.get(i));
            }
        }
        if (data.size() > RECORDS) throw new IllegalStateException("too many records: " + data.size());
        if (start[0] != 0) throw new IllegalStateException("zone 0 must start at record 0");

        byte[] index = new byte[2 * (INDEXES - 1)];
        for (int z = 1; z < INDEXES; z++) {
            index[2 * z - 2] = (byte) start[z];
            index[2 * z - 1] = (byte) (start[z] >> 8);
        }
        byte[] records = new byte[8 * RECORDS];
        for (int r = 0; r < data.size(); r++) {
            for (int b = 0; b < 8; b++) records[8 * r + b] = (byte) (data.get(r) >> (56 - 8 * b));
        }
        Files.createDirectories(dir);
        Files.write(dir.resolve("tzindex.dat"), index);
        Files.write(dir.resolve("tzdata.dat"), records);
        Files.writeString(dir.resolve("tzzones.txt"), names);
        System.out.println(zones.size() + " zones, " + data.size() + " of " + RECORDS + " records used, tzdata "
                + java.time.zone.ZoneRulesProvider.getVersions("Europe/Paris").lastKey());
    }

    /** The records of one zone, from the 1800 record to the closing 2025 record. */
    static List<Long> table(ZoneRules rules) {
        List<Long> table = new ArrayList<>();
        int values = values(rules, FROM);
        table.add(record(LocalDateTime.of(1800, 1, 1, 0, 0), values));
        Instant t = FROM;
        while (true) {
            ZoneOffsetTransition next = rules.nextTransition(t);
            Instant end = next == null || next.getInstant().isAfter(TO) ? TO : next.getInstant();
            // The standard/DST split can change without a change of the clock time: look for
            // that day by day, then find its second by halving.
            long lo = t.getEpochSecond(), stop = end.getEpochSecond() - 1;
            while (lo < stop) {
                long hi = Math.min(lo + 86400, stop);
                if (values(rules, Instant.ofEpochSecond(hi)) != values) {
                    while (hi - lo > 1) {
                        long mid = (lo + hi) / 2;
                        if (values(rules, Instant.ofEpochSecond(mid)) == values) lo = mid; else hi = mid;
                    }
                    values = values(rules, Instant.ofEpochSecond(hi));
                    table.add(record(ut(Instant.ofEpochSecond(hi)), values));
                }
                lo = hi;
            }
            if (end.equals(TO)) break;
            t = end;
            if (values(rules, t) != values) {
                values = values(rules, t);
                table.add(record(ut(t), values));
            }
        }
        table.add(record(ut(TO), values(rules, TO)));
        return table;
    }

    /** TZHours, TZMins and dstcode in force at instant t, packed as 0xHHMMCC. */
    static int values(ZoneRules rules, Instant t) {
        int zone = rules.getStandardOffset(t).getTotalSeconds();
        int dst = (int) rules.getDaylightSavings(t).getSeconds();
        int code = dst == 3600 ? 1 : dst == 7200 ? 3 : 0;
        if (code == 0) zone += dst;
        int minutes = Math.round(zone / 60f);
        if (minutes > 0 && minutes < 60) minutes = minutes < 30 ? 0 : 60;
        int hours = Math.abs(minutes) / 60;
        int tzHours = minutes > 0 ? 100 - hours : 100 + hours;
        return tzHours << 16 | Math.abs(minutes) % 60 << 8 | code;
    }

    /** The UT date and time of t, rounded to the minute. */
    static LocalDateTime ut(Instant t) {
        long minute = Math.floorDiv(t.getEpochSecond() + 30, 60);
        return LocalDateTime.ofEpochSecond(minute * 60, 0, ZoneOffset.UTC);
    }

    static long record(LocalDateTime d, int values) {
        return pack(d.getYear() - 1800, d.getMonthValue(), d.getDayOfMonth(), d.getHour(), d.getMinute(),
                values >> 16, values >> 8 & 255, values & 255);
    }

    /** A record with day 0: reading continues at record number at. */
    static long link(int at) {
        return pack(at & 255, at >> 8, 0, 0, 0, 0, 0, 0);
    }

    static long pack(int... bytes) {
        long r = 0;
        for (int b : bytes) r = r << 8 | (b & 255);
        return r;
    }
}
