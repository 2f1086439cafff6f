/*
 * Tracks one run of a batch process in the processamento table. createProcessamentoExclusivo
 * either returns an active run of the same process, marked with a leading "#", or inserts a new
 * run in status INICIADO. An instance loads idProcesso and parametro once, but reads status,
 * datastatus and msgsaida from the database on every call. Status moves from INICIADO to
 * PROCESSANDO to FINALIZADO, and can become ERRO from any status except FINALIZADO; each guarded
 * move reads the current status before writing.
 */
package com.br.dradezo.arq.glb.batch.controle.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.Global;

import java.sql.SQLException;

import javax.sql.RowSet;

public class Processamento {
    //Status possiveis
    public static final String CST_STATUS_INICIADO = "INICIADO";
    public static final String CST_STATUS_PROCESSANDO = "PROCESSANDO";
    public static final String CST_STATUS_FINALIZADO = "FINALIZADO";
    public static final String CST_STATUS_ERRO = "ERRO";
    
    private String idProcessamento = null;
    private int idProcesso = 0;
    private String parametro = null;
    private Log log = null;
    
    public Processamento(String idProcessamento) throws BusinessException {
        log = new Log("bat", Processamento.class);
        // Loading here means an unknown id fails at construction with BusinessException.
        getProcessamento(idProcessamento);
    }//FIM DO METODO
    
    /**
     * Sets idProcessamento before the query, so the field holds the requested id even when the
     * lookup then fails. If several rows match, the values of the last one read are kept.
     */
    public void getProcessamento(String idProcessamento) throws BusinessException {
        final String CST_METODO = "getProcessamento";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        try {
            String sql = null;
            RowSet rs = null;
            int i = 0;

            this.idProcessamento = idProcessamento;
            
            log.setDebug("Obtendo o processamento", CST_METODO);
            sql = new StringBuffer()
            .append("SELECT * FROM processamento WHERE idProcessamento = ?")
            .toString();

            rs = MyData.getData(sql, new String[] {idProcessamento});
            while(rs.next()) {
                idProcesso = rs.getInt("idProcesso");
                log.setDebug(new StringBuffer().append("idProcesso - ").append(idProcesso).toString(), CST_METODO);

                // A run started without parametro keeps the column NULL.
                parametro = rs.getString("parametro") == null ? null : rs.getString("parametro").trim();
                log.setDebug(new StringBuffer().append("parametro - ").append(parametro).toString(), CST_METODO);
                
                i++;
            }//FIM DO WHILE

            // Checked after the loop, so an id with no row and a cursor error give different
            // exceptions.
            if (i == 0) throw new BusinessException("O valor para o idProcessamento não foi encontrado"); 
        } catch(SQLException e) {
            log.setError(e.getMessage(), CST_METODO);
            throw new BusinessException(e);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO
    
    /**
     * Returns an active id as "#" plus that id, or a new id built from idProcesso, "@" and the
     * current time from Global.getTimeCalendar; for idProcesso 7 with no active run the result
     * starts with "7@". A caller can test the first character to learn whether it started a run or
     * found one.
     */
    public static String createProcessamentoExclusivo(int idProcesso, String parametro) throws BusinessException {
        final String CST_METODO = "createProcessamento";
        
        Log log = new Log("bat", Processamento.class);
        log.setInfo("Metodo iniciado", CST_METODO);
        
        
        try {
            int ret = 0;
            String idProcessamento = null;
            String  status = CST_STATUS_INICIADO,
                    dataStatus = null;

            // Taken before the SELECT; the new id calls getTimeCalendar again, so its time part
            // and dataStatus can differ.
            dataStatus = Global.getTimeCalendar();
            log.setDebug(new StringBuffer().append("status - ").append(status).toString(), CST_METODO);
            log.setDebug(new StringBuffer().append("dataStatus - ").append(dataStatus).toString(), CST_METODO);
            
            String sql = null;

            // idProcesso is an int and both statuses are constants, so this query is built as text
            // and run through the unparameterized getData.
            sql = new StringBuffer()
            		.append("SELECT idProcessamento,status FROM processamento WHERE (status = '" + CST_STATUS_INICIADO + "'")
            		.append(" OR status = '" + CST_STATUS_PROCESSANDO + "') ")
            		.append("AND idProcesso = ").append(idProcesso)
            		.toString();
            log.setDebug(new StringBuffer().append("sql - ").append(sql).toString(), CST_METODO);
            
            RowSet rs = MyData.getData(sql);
            //Um processamento ativo ja existente e devolvido com o prefixo "#"
            while (rs.next()) { 
            	// If more than one active row matches, the last one read is returned.
            	idProcessamento = new StringBuffer().append("#").append(rs.getString("idProcessamento")).toString();
            }
            
            if (idProcessamento == null) {
                idProcessamento = new StringBuffer().append(idProcesso).append("@").append(Global.getTimeCalendar()).toString();
                
                // idProcesso goes in as literal text; the id, parametro, status and dataStatus are
                // bound in that order, and a null parametro is stored as NULL.
                sql = new StringBuffer()
                    .append("INSERT INTO processamento (idProcessamento, idProcesso, parametro, status, dataStatus) VALUES(?")
                    .append(", ")
                    .append(idProcesso)
                    .append(", ")
                    .append("?")
                    .append(", ")
                    .append("?")
                    .append(", ")
                    .append("?").append(")")
                    .toString();
            log.setDebug(new StringBuffer().append("sql - ").append(sql).toString(), CST_METODO);
            
            try {
                ret = MyData.setData(sql, new String[] {idProcessamento, parametro, status, dataStatus});
            } catch (BusinessException e) {
                // The index processamento_ativo (sql/schema.sql) refuses a second active row: another
                // run inserted one after the SELECT above, so this run attaches to it.
                if (!(e.getCause() instanceof SQLException) || !"23505".equals(((SQLException) e.getCause()).getSQLState()))
                    throw e;
                rs.close();
                // On the retry the SELECT finds the row the other run inserted, so the call
                // returns "#" plus its id; this call's rowset is closed first.
                return createProcessamentoExclusivo(idProcesso, parametro);
            }
            }
            
            log.setDebug(new StringBuffer().append("idProcessamento - ").append(idProcessamento).toString(), CST_METODO);
            rs.close();
            return idProcessamento;
        } catch(SQLException e) {
        	// Cursor errors from next or close are logged and rewrapped; a BusinessException from
        	// the insert or the retry passes through this catch unchanged.
        	log.setError(e.getMessage(), CST_METODO);
            throw new BusinessException(e);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO
    
    /**
     * Allowed only from INICIADO; otherwise throws BusinessException naming the current status and
     * writes nothing. Passing null clears msgSaida.
     */
    public void setStatusProcessando() throws BusinessException {
        final String CST_METODO = "setStatusProcessando";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        // getStatus queries the database, so this check and the message in the else branch each
        // run their own SELECT.
        if (getStatus().equals(CST_STATUS_INICIADO)) 
            setStatus(CST_STATUS_PROCESSANDO, null);
        else
            throw new BusinessException(new StringBuffer()
            .append("O status atual é = ").append(getStatus())
            .append(" Logo não permitido alterar o status para - ").append(CST_STATUS_PROCESSANDO)
            .toString());
    }//FIM DO METODO
    
    /**
     * Requires PROCESSANDO and, like setStatusProcessando, passes a null message, so msgSaida is
     * cleared.
     */
    public void setStatusFinalizado() throws BusinessException {
        final String CST_METODO = "setStatusFinalizado";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        if (getStatus().equals(CST_STATUS_PROCESSANDO)) 
            setStatus(CST_STATUS_FINALIZADO, null);
        else
            throw new BusinessException(new StringBuffer()
            .append("O status atual é = ").append(getStatus())
            .append(" Logo não permitido alterar o status para - ").append(CST_STATUS_FINALIZADO)
            .toString()); 
    }//FIM DO METODO
    
    public void setStatusFinalizado(String msgSaida) throws BusinessException {
        final String CST_METODO = "setStatusFinalizado";
        log.setInfo("Metodo iniciado", CST_METODO);
        
        // Cleaned before the status check, so cleaning happens even when the move is refused.
        String mensagem = Global.removeEscape(msgSaida);
        
        if (getStatus().equals(CST_STATUS_PROCESSANDO)) 
            setStatus(CST_STATUS_FINALIZADO, mensagem);
        else
            throw new BusinessException(new StringBuffer()
            .append("O status atual é = ").append(getStatus())
            .append(" Logo não permitido alterar o status para - ").append(CST_STATUS_FINALIZADO)
            .toString()); 
    }//FIM DO METODO
    
    /**
     * Unlike the other status changes this never throws: a refusal from FINALIZADO or a failed
     * write is only logged, so it can be called from error handling without replacing the original
     * failure. ERRO may be set again over ERRO, replacing the stored message.
     */
    public void setStatusError(String msgSaida) {
        final String CST_METODO = "setStatusError";
        log.setInfo("Metodo iniciado", CST_METODO);

        String mensagem = Global.removeEscape(msgSaida);
        
        try {
            if (getStatus().equals(CST_STATUS_FINALIZADO))
                throw new BusinessException(new StringBuffer()
                .append("O status atual é = ").append(getStatus())
                .append(" Logo não permitido alterar o status para - ").append(CST_STATUS_ERRO)
                .toString());
            
            setStatus(CST_STATUS_ERRO, mensagem);
        } catch(BusinessException e) {
            log.setError(e.getMessage(), CST_METODO);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO
    
    public String getIdProcessamento() {
        return idProcessamento;
    }//FIM DO METODO
    
    public int getIdProcesso() {
        return idProcesso;
    }//FIM DO METODO
    
    /**
     * Not cached: each call runs a SELECT, so the result is whatever the row holds at that moment.
     */
    public String getStatus() throws BusinessException {
        return getValoresInstantaneos("status");
    }//FIM DO METODO
    
    /**
     * msgSaida is overwritten on every change, so moving to PROCESSANDO or finalizing without a
     * message replaces any earlier text with NULL.
     */
    private void setStatus(String status, String msgSaida) throws BusinessException {
        final String CST_METODO = "setStatus";
        log.setInfo("Metodo iniciado", CST_METODO);

        // datastatus gets a fresh timestamp on every change, including ERRO written over ERRO.
        String myDataStatus = Global.getTimeCalendar();
        
        String sql = new StringBuffer()
        .append("UPDATE processamento SET status = ?")
        .append(", datastatus = ").append("?") 
        .append(", msgSaida = ").append("?") 
        .append(" WHERE idProcessamento = ").append("?") 
        .toString();
        log.setDebug(new StringBuffer().append("sql - ").append(sql).toString(), CST_METODO);
        
        // Array order must match the placeholders: status, datastatus, msgSaida, then the id in
        // WHERE.
        MyData.setData(sql, new String[] {status, myDataStatus, msgSaida, idProcessamento});
        
        // getStatus rereads the row, so the log shows the value actually stored.
        log.setDebug(new StringBuffer().append("Status alterado para ").append(getStatus()).toString(), CST_METODO);
    }//FIM DO METODO
    
    public String getParametro() {
        return parametro;
    }//FIM DO METODO
    
    public String getDataStatus() throws BusinessException {
        return getValoresInstantaneos("datastatus");
    }//FIM DO METODO
    
    public String getMsgSaida() throws BusinessException {
        return getValoresInstantaneos("msgsaida");
    }//FIM DO METODO
    
    /**
     * Returns column campo of this run's row, or null when no row matches or the column is NULL;
     * with several rows the last one wins. campo is a column label, so an unknown name fails in
     * getString and comes back as BusinessException.
     */
    private String getValoresInstantaneos(String campo) throws BusinessException {
        final String CST_METODO = "getValoresInstantaneos";
        log.setDebug("Metodo iniciado", CST_METODO);
        
        String ret = null;
        String sql = null;
        RowSet rs = null;
        
        try {
            sql = new StringBuffer()
            .append("SELECT * FROM processamento WHERE idprocessamento = ?")
            .toString();

            rs = MyData.getData(sql, new String[] {idProcessamento});

            log.setDebug("Obtendo a informação de status ", CST_METODO);
            while(rs.next()) 
                ret = rs.getString(campo);
            
            log.setDebug(new StringBuffer().append("CAMPO - ").append(campo).append(" = ").append(ret).toString(), CST_METODO);
            
            return ret;
        } catch(SQLException e) {
            log.setError(e.getMessage(), CST_METODO);
            throw new BusinessException(e);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO
}//FIM DA CLASSE
