// Stand-in for the BI server (the real one can't be had): reads its data folder.
package biserver;

import com.talronor.mobile.bi.core.demo.DemoReportDataSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The data folder holds one folder per database entry. Each entry folder holds users.txt (lines
 * "user;password"), accounts.txt (one account per line), both optional, and reports as "ID.txt"
 * in the demo report format, with an optional image "ID.png" beside it. A report in a subfolder
 * gets that folder as its path, e.g. "Sales/Europe/2.txt" has the path "/Europe". The GCM ids
 * devices send are kept in devices.txt of the entry (lines "deviceId;gcmId"). The folder is read
 * again for every request, so changes show at once.
 */
class ServerData
{
    /**
     * A report file of an entry.
     */
    static class Report
    {
        int id;
        String path;
        File file;

        /**
         * The image file, or null when the report has none.
         */
        File image;

        /**
         * Seconds since the epoch; the file's modification time, so an edit makes clients sync
         * again.
         */
        long timestamp()
        {
            return file.lastModified() / 1000;
        }

        /**
         * CRC32 of the image bytes, or null when the report has no image.
         */
        Integer imageCheckSum() throws IOException
        {
            if (image == null)
            {
                return null;
            }
            CRC32 crc = new CRC32();
            crc.update(Files.readAllBytes(image.toPath()));
            return (int) crc.getValue();
        }

        DemoReportDataSet read() throws IOException, DemoReportDataSet.ReportFormatException
        {
            DemoReportDataSet data = new DemoReportDataSet();
            data.readFromStream(new FileInputStream(file));
            return data;
        }
    }

    private final File folder;

    ServerData(File folder)
    {
        this.folder = folder;
    }

    /**
     * Entry names in alphabetical order.
     */
    List<String> entryNames()
    {
        List<String> names = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    names.add(file.getName());
                }
            }
        }
        names.sort(null);
        return names;
    }

    boolean hasEntry(String entry)
    {
        return entryNames().contains(entry);
    }

    /**
     * User name to password.
     */
    Map<String, String> users(String entry) throws IOException
    {
        Map<String, String> users = new LinkedHashMap<String, String>();
        for (String line : lines(new File(new File(folder, entry), "users.txt")))
        {
            int separator = line.indexOf(';');
            if (separator > 0)
            {
                users.put(line.substring(0, separator), line.substring(separator + 1));
            }
        }
        return users;
    }

    List<String> accounts(String entry) throws IOException
    {
        return lines(new File(new File(folder, entry), "accounts.txt"));
    }

    /**
     * Reports of the entry, ordered by id.
     */
    List<Report> reports(String entry)
    {
        List<Report> reports = new ArrayList<Report>();
        File entryFolder = new File(folder, entry);
        collectReports(entryFolder, entryFolder, reports);
        reports.sort((a, b) -> Integer.compare(a.id, b.id));
        return reports;
    }

    /**
     * The report with this id, or null.
     */
    Report report(String entry, int id)
    {
        for (Report report : reports(entry))
        {
            if (report.id == id)
            {
                return report;
            }
        }
        return null;
    }

    /**
     * Keeps one GCM id per device of the entry, replacing an earlier one.
     */
    synchronized void recordGcmId(String entry, String deviceId, String gcmId) throws IOException
    {
        File file = new File(new File(folder, entry), "devices.txt");
        List<String> lines = new ArrayList<String>();
        for (String line : lines(file))
        {
            if (!line.startsWith(deviceId + ";"))
            {
                lines.add(line);
            }
        }
        lines.add(deviceId + ";" + gcmId);
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    private void collectReports(File entryFolder, File dir, List<Report> reports)
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        Arrays.sort(files);
        for (File file : files)
        {
            if (file.isDirectory())
            {
                collectReports(entryFolder, file, reports);
            }
            else if (file.getName().matches("\\d+\\.txt"))
            {
                Report report = new Report();
                String name = file.getName();
                report.id = Integer.parseInt(name.substring(0, name.length() - 4));
                report.path = "/" + entryFolder.toPath().relativize(dir.toPath()).toString().replace(File.separatorChar, '/');
                report.file = file;
                File image = new File(dir, report.id + ".png");
                report.image = image.isFile() ? image : null;
                reports.add(report);
            }
        }
    }

    /**
     * Non-empty lines of the file; none when it is missing.
     */
    private static List<String> lines(File file) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        if (file.isFile())
        {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                if (!line.trim().isEmpty())
                {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }
}
