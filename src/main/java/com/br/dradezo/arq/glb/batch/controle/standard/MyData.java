/*
 * Runs SQL for this package against one JNDI name. The single-argument methods hand plain SQL text
 * to a DAODelegate built with that name. The overloads taking params look the name up themselves,
 * bind every parameter as a string, and release the statement and connection before returning. Any
 * SQLException they meet, including a failed lookup, reaches callers as BusinessException.
 */
package com.br.dradezo.arq.glb.batch.controle.standard;

import com.br.dradezo.arq.glb.persistenciaII.standard.DAODelegate;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

class MyData {
    public static RowSet getData(String sql) throws BusinessException {
        DAODelegate odlg = new DAODelegate("java:comp/env/jdbc/ptgrBrcap4j");
        return odlg.executeQuery(sql);
    }//FIM DO METODO

    public static int setData(String sql) throws BusinessException {
        DAODelegate odlg = new DAODelegate("java:comp/env/jdbc/ptgrBrcap4j");
        return odlg.executeUpdate(sql);
    }//FIM DO METODO

    public static RowSet getData(String sql, String[] params) throws BusinessException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            ps = prepare(con, sql, params);
            rs = ps.executeQuery();
            // populate copies all rows into memory, which is why the result stays readable after
            // the finally block closes rs, ps and con.
            CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
            crs.populate(rs);
            return crs;
        } catch (SQLException e) {
            throw new BusinessException(e);
        } finally {
            close(rs, ps, con);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO

    public static int setData(String sql, String[] params) throws BusinessException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = getConnection();
            ps = prepare(con, sql, params);
            // Returns the row count the driver reports for the statement.
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new BusinessException(e);
        } finally {
            close(null, ps, con);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO

    /**
     * Resolves the DataSource through a new InitialContext on each call; a NamingException is
     * rewrapped as SQLException with its message and cause, so callers handle one exception type.
     */
    private static Connection getConnection() throws SQLException {
        try {
            DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/ptgrBrcap4j");
            return ds.getConnection();
        } catch (NamingException e) {
            throw new SQLException(e.getMessage(), e);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO

    private static PreparedStatement prepare(Connection con, String sql, String[] params) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // Parameters are 1-based. A null element is bound as SQL NULL.
            ps.setString(i + 1, params[i]);
        }//FIM DO FOR
        return ps;
    }//FIM DO METODO

    /**
     * Closes in reverse order of opening and swallows each failure on its own, so a failing
     * ResultSet close still lets the statement and connection close. Null arguments are skipped,
     * which lets setData pass null for the ResultSet and lets the finally blocks run after an
     * early failure.
     */
    private static void close(ResultSet rs, PreparedStatement ps, Connection con) {
        try { if (rs != null) rs.close(); } catch (SQLException e) { }
        try { if (ps != null) ps.close(); } catch (SQLException e) { }
        try { if (con != null) con.close(); } catch (SQLException e) { }
    }//FIM DO METODO
}//FIM DA CLASSE
