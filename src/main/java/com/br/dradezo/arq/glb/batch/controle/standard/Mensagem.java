/*
 * Stores and reads processing messages in the mensagem table, keyed by a processing id.
 * setMensagem cleans and caps the text, then inserts it as unread (flaglida 0) through MyData with
 * bound parameters. getMensagemNaoLida fetches the unread rows in id order and then flags each of
 * them as read, so a second call for the same id returns only messages written since. getMensagens
 * and getTodasMensagens read rows without changing any flag.
 */
package com.br.dradezo.arq.glb.batch.controle.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.Global;

import java.sql.SQLException;

import javax.sql.RowSet;

public class Mensagem {
    /**
     * Created in the constructor; each method logs through it under its own method label.
     */
    private Log log;
    
    public Mensagem() {
        log = new Log("bat", Mensagem.class);
    }
    
    public void setMensagem(String idProcessamento, String mensagem) throws BusinessException {
        final String CST_METODO = "setMensagem";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        int ret = 0;
        String sql = null;
        // Upper bound on stored characters: a 6000-character message keeps its first 4999
        // characters, while one of exactly 4999 passes unchanged.
        final int tam = 4999;
        // Escape removal runs before the length check, so the cap applies to the cleaned text.
        String mensagemTratada = Global.removeEscape(mensagem);
        
        if (mensagemTratada.length() > tam) {
            mensagemTratada = mensagemTratada.substring(0, tam);
            log.setDebug("A mensagem enviada para a gravação possui mais de 5000 caracteres. A mensgem foi truncada", CST_METODO);
        }//FIM DO IF
        
        // Only the processing id and the text are bound; the read flag is written as the literal 0
        // so new messages start unread.
        sql = new StringBuffer()
        .append("INSERT INTO mensagem (idProcessamento, mensagem, flaglida) VALUES (?")
        .append(", ")
        .append("?")
        .append(", ")
        .append(0).append(")")
        .toString();
        log.setDebug(new StringBuffer().append("sql - ").append(sql).toString(), CST_METODO);
        
        ret = MyData.setData(sql, new String[] {idProcessamento, mensagemTratada});
    }//FIM DO METODO
    
    public RowSet getMensagemNaoLida(String idProcessamento) throws BusinessException {
        final String CST_METODO = "getMensagemTop";
        log.setInfo("Metodo iniciado", CST_METODO);

        String sql = null;

        sql = new StringBuffer()
        .append("SELECT * FROM mensagem WHERE idprocessamento = ?")
        .append(" AND ")
        .append("flaglida = ").append(0).append(" ")
        .append("ORDER BY idmensagem asc")
        .toString();
        log.setDebug(new StringBuffer().append("sql select - ").append(sql).toString(), CST_METODO);
                
        // The parameterized MyData.getData returns a CachedRowSet held in memory, so it can be
        // walked, rewound and read again after its connection is closed.
        RowSet rs = MyData.getData(sql, new String[] {idProcessamento});
        log.setDebug("Obtem as mensagens não lidas", CST_METODO);
        
        // Marking runs after the fetch, so the returned rows still show flaglida 0.
        atulizaMensagensParaLidas(rs);
        
        return rs;
    }//FIM DO METODO
    
    public RowSet getMensagens(String idProcessamento) throws BusinessException {
        final String CST_METODO = "getMensagens";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        String sql = new StringBuffer()
        .append("SELECT * FROM mensagem WHERE idProcessamento = ?")
        .append(" ").append("ORDER BY idmensagem asc")
        .toString();
        log.setDebug(new StringBuffer().append("sql select - ").append(sql).toString(), CST_METODO);
                
        RowSet rs = MyData.getData(sql, new String[] {idProcessamento});
        log.setDebug("Obtem todas as mensagens", CST_METODO);
        
        return rs;
    }//FIM DO METODO
    
    public RowSet getTodasMensagens() throws BusinessException {
        final String CST_METODO = "getTodasMensagens";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        String sql = "SELECT * FROM mensagem ORDER BY idmensagem DESC";
        log.setDebug(new StringBuffer().append("sql select - ").append(sql).toString(), CST_METODO);
                
        RowSet rs = MyData.getData(sql);
        log.setDebug("Obtem todas as mensagens", CST_METODO);
        
        return rs;
    }//FIM DO METODO
    
    /**
     * Sets flaglida to 1 with one UPDATE per row, keyed by idmensagem; a null rowset updates
     * nothing. The cursor is rewound before the loop so rows the caller already passed are
     * covered, and again after it so the caller gets the rowset back positioned before its first
     * row.
     */
    private void atulizaMensagensParaLidas(RowSet rs) throws BusinessException {
        final String CST_METODO = "atulizaMensagensParaLidas";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        String sql = null;
        int i = 0;
        
        try {
            if (rs != null) {
            	rs.beforeFirst();
                while (rs.next()) {
                    // idmensagem is read as an int and appended into the SQL text rather than
                    // bound.
                    sql = new StringBuffer()
                    .append("UPDATE mensagem SET flaglida = ").append(1).append(" WHERE idmensagem = ").append(rs.getInt("idmensagem")) 
                    .toString();
                    log.setDebug(new StringBuffer().append("sql update - ").append(sql).toString(), CST_METODO);

                    MyData.setData(sql);
                    i ++;
                }//FIM DO WHILE
                rs.beforeFirst();
            }//FIM DO IF
             
            // i counts the rows visited, not the rows the database reports as changed.
            log.setDebug(new StringBuffer().append(i).append(" Mensagens foram atualizadas para lidas").toString(), CST_METODO);
        } catch(SQLException e) {
            // Cursor errors while walking or rewinding the rowset surface as BusinessException,
            // the same type MyData uses for its own failures.
            throw new BusinessException(e);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO
}//FIM DA CLASSE
