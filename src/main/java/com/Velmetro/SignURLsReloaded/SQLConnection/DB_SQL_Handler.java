/*
 * Opens a single connection in the constructor and creates the links table there, and every later
 * call runs on that connection. Reads go through getResultSet, which turns errors into null.
 * Writes go through executeQuery, which binds values and passes errors to its caller. closeCon
 * ends the connection, so it belongs after the last read or write.
 */
package com.Velmetro.SignURLsReloaded.SQLConnection;

import com.Velmetro.SignURLsReloaded.Configs.Config;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The SQLite database FOLDER/NAME.db that keeps the links.
 */
public class DB_SQL_Handler {

    private Connection con;

    public DB_SQL_Handler(String folder, String name) {
        try {
            // Loads the driver class named in the config before the connection is opened.
            Class.forName(Config.getSqlDriver());
            con = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, name + ".db").getPath());
            executeQuery("CREATE TABLE IF NOT EXISTS `SignURLs` (signword varchar(20), url varchar(164), specialpermission varchar(40))");
        } catch(Exception ex) {
            System.out.println("Error while opening the DataBase: " + ex.toString());
        }
    }

    /**
     * Returns null after logging the error when the query fails.
     */
    public ResultSet getResultSet(String query) {
        try {
            Statement statement = con.createStatement();
            // Closing the returned ResultSet also closes this statement, so each caller must close
            // the ResultSet it gets.
            statement.closeOnCompletion();
            return statement.executeQuery(query);
        } catch(SQLException ex) {
            System.out.println("Error while reading from the DataBase: " + ex.toString());
            return null;
        }
    }

    /**
     * Runs a statement that changes data, with the values for its ? marks; its caller answers the error.
     */
    public void executeQuery(String query, String... values) throws SQLException {
        // The statement is closed even when the update fails, and the SQLException still reaches
        // the caller.
        try(PreparedStatement statement = con.prepareStatement(query)) {
            for(int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1, so values[0] fills the first ? and values[1] the
                // second.
                statement.setString(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    public void closeCon() {
        try {
            con.close();
        } catch(Exception ex) {
            System.out.println("Error while closing the DataBase: " + ex.toString());
        }
    }
}
