/*
 * Parses a demo report from a text stream: a layout line, a report name line, a column definition
 * line, then one semicolon-separated data line per row. readFromStream calls the four readers in
 * that order on a single BufferedReader, so each one consumes only the lines the previous one
 * left. The column and row lists are cleared and refilled on each read, and the stream is closed
 * afterwards. Values stay strings, and each row array lines up by index with the column list.
 */
package com.talronor.mobile.bi.core.demo;

import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.service.report.ReportColumnList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * This class reads report data set from text file. In data set is layout, report name and data columns and data rows.
 * 
 * File must be structure like this:
 * LAYOUT
 * REPORT_NAME
 * [COLUMN_NAME_1] TEXT|INTEGER|REAL|SPARK;[COLUMN_NAME_X] TEXT|INTEGER|REAL|SPARK;
 * VALUE_1;VALUE_X
 * ....
 * VALUE_Y;VALUE_Z
 */
public class DemoReportDataSet
{
    /**
     * Column definitions in file order; entry i describes element i of every row array.
     */
    protected final ArrayList<ReportColumn> columns = new ArrayList<ReportColumn>();
    
    protected final ArrayList<String[]> rows = new ArrayList<String[]>();
    
    protected String reportName = null;
    protected String layout = null;
    
    public DemoReportDataSet()
    {
    }
    
    public ReportColumn getColumn(int columnIndex)
    {
        return columns.get(columnIndex);
    }
    
    public int getColumnCount()
    {
        return columns.size();
    }

    /**
     * Gets the report columns structures.
     */
	public ReportColumnList getReportColumns()
    {
    	// Builds a new ReportColumnList on each call, adding the stored columns in order.
    	ReportColumnList columns = new ReportColumnList();
    	
    	for(int i = 0; i < getColumnCount(); i++)
    		columns.add(getColumn(i));

    	return columns;
    }
	
    /**
     * Gets report name.
     */
    public String getReportName()
    {
        return reportName;
    }
    
    /**
     * Gets report layout.
     */
    public String getLayout()
    {
        return layout;
    }
	
    public String[] getRow(int rowIndex)
    {
        return rows.get(rowIndex);
    }
    
    public int getRowCount()
    {
        return rows.size();
    }
    
    /**
     * Reads report details from inputstream.
     * @param inputStream
     * @throws IOException
     * @throws ReportFormatException
     */
    public void readFromStream(InputStream inputStream) throws IOException, ReportFormatException
    {
        // Construct report details from inputstream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // The catch blocks rethrow unchanged. The finally block closes the reader, and with it the
        // given stream, whether parsing succeeds or fails.
        try
        {
        	// The call order must match the line order in the file, because each reader takes the
        	// next lines from the shared reader.
        	readLayout(reader);
        	readReportName(reader);
            readColumns(reader);
            readRows(reader);
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (ReportFormatException e)
        {
            throw e;
        }
        finally
        {
            if (reader != null)
                reader.close();
        }
    }
    
    /**
     * Reads columns from third line of file.
     * @param reader
     */
    protected void readColumns(BufferedReader reader) throws IOException, ReportFormatException
    {
        // Cleared first so that a second readFromStream call does not add to earlier columns.
        columns.clear();
        String columnLine = reader.readLine();
        
        // The whole line must be one or more "[name] TYPE;" entries, each ending in ';'. For
        // example, "[City] TEXT;[Sales] REAL;" passes, but "[City] TEXT" fails.
        if (columnLine == null || !columnLine.matches("(\\[.+]\\s*(TEXT|INTEGER|REAL|SPARK)\\s*;)+"))
            throw new ReportFormatException("Second row don't contains valid column list - {[COLUMN_NAME] (TEXT|INTEGER|REAL|SPARK);}+.");
        
        // split drops the empty piece after the final ';', so the example above yields exactly two
        // entries.
        String[] columnNames = columnLine.split(";");
        
        for (int i = 0; i < columnNames.length; i++)
        {
            ReportColumn column = new ReportColumn();
            int firstBracket = columnNames[i].indexOf('[');
            int lastBracket = columnNames[i].indexOf(']');
            // The name is the trimmed text between '[' and the first ']', and it is used as both
            // name and caption.
            String name = columnNames[i].substring(firstBracket + 1, lastBracket).trim();
            column.setName(name);
            column.setCaption(name);
            String type = columnNames[i].substring(lastBracket + 1).trim();
            // Type codes set here: TEXT 1, INTEGER 2, REAL 3, SPARK 5.
            if ("TEXT".equals(type))
                column.setType(1);
            if ("INTEGER".equals(type))
                column.setType(2);
            if ("REAL".equals(type))
                column.setType(3);
            
            if ("SPARK".equals(type))
                column.setType(5);
            
            columns.add(column);
        }
    }
    
    /**
     * Reads report name from second line of file.
     */
    protected void readReportName(BufferedReader reader) throws IOException, ReportFormatException
    {
    	// Only the end of the stream fails here; an empty line is accepted as a name, and the same
    	// holds for the layout.
    	reportName = reader.readLine();
        if (reportName == null)
            throw new ReportFormatException("First row don't contains report name.");
    }
    
    /**
     * Reads report layout from first line of file.
     */
    protected void readLayout(BufferedReader reader) throws IOException, ReportFormatException
    {
        layout = reader.readLine();
        if (layout == null)
            throw new ReportFormatException("First row don't contains layout xml.");
    }

    /**
     * Reads report records from remaining lines of file.
     * @param reader
     */
    protected void readRows(BufferedReader reader) throws IOException, ReportFormatException
    {
        rows.clear();
        // Counts data lines for the error message; the first data line, which is the fourth line
        // of the file, is reported as 3.
        int rowNumber = 3;
        while (true)
        {
            String line = reader.readLine();
            
            if (line == null)
                break;
            
            // split drops trailing empty values. With two columns, "Berlin;12" gives 2 values, but
            // "Berlin;" gives 1 and throws; an empty line gives one empty value.
            String[] values = line.split(";");
            if (values.length != columns.size())
                throw new ReportFormatException(String.format("Number elements in row %s don't match to column count.", rowNumber));
            rows.add(values);
            rowNumber++;
        }
    }
    
    /**
     * Error on construct report from inputstream.
     */
    public class ReportFormatException extends Exception
    {
        private static final long serialVersionUID = 7418970300771157867L;

        public ReportFormatException(String message)
        {
            super(message);
        }
    }
}
