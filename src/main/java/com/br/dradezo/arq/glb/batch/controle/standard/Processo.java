/*
 * Loads one process definition from the processo table by idProcesso during construction and
 * exposes its columns through getters. Columns are read once into fields, so later changes to the
 * row are not seen by an existing instance. Each text getter trims the stored value; destinatario
 * and remetente are also lowercased and equipe uppercased.
 */
package com.br.dradezo.arq.glb.batch.controle.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.sql.SQLException;

import javax.sql.RowSet;

public class Processo {
    public static final String CST_PROCESSAMENTO_EXCLUSIVO = "EXCLUSIVA";
    public static final String CST_PROCESSAMENTO_PARALELO = "PARALELA";
    
    private int idProcesso = 0;
    private String 
    nomeProcesso = null,
    nomeBean = null,
    url = null,
    batch = null,
    destinatario = null,
    modulo = null,
    regra = null,
    remetente = null,
    equipe = null;
    private Log log = null;

    /**
     * The id is stored before getProcesso runs because the query reads it from the field; a
     * missing row makes the constructor throw BusinessException.
     */
    public Processo(int idProcesso) throws BusinessException {
        log = new Log("bat", Processo.class);
        this.idProcesso = idProcesso;
        getProcesso();
    }//FIM DO METODO
    
    private void getProcesso() throws BusinessException {
        final String CST_METODO = "getProcesso";
        log.setInfo("Metodo iniciado", CST_METODO);

        RowSet rs = null;
        String sql = null;
        int i = 0;
        
        try {
            // idProcesso is an int, so it is appended to the SQL text directly and run through the
            // unparameterized getData.
            sql = new StringBuffer()
            .append("SELECT * FROM processo WHERE idProcesso = ").append(idProcesso) 
            .toString();

            rs = MyData.getData(sql);
            log.setDebug("Obtendo o Rowset", CST_METODO);
            // A null rowset from the delegate becomes a BusinessException before rs.next is
            // reached.
            if (rs == null) {
                throw new BusinessException("O nome jndi não foi encontrado", CST_METODO);
            } else {
                // If several rows share the id, each field keeps the value from the last row read.
                while(rs.next()) {
                    nomeProcesso = rs.getString("nomeProcesso");
                    log.setDebug(new StringBuffer().append("Processo nomeProcesso - ").append(nomeProcesso).toString(), CST_METODO);

                    nomeBean = rs.getString("nomeBean");
                    log.setDebug(new StringBuffer().append("Processo nomeBean - ").append(nomeBean).toString(), CST_METODO);

                    url = rs.getString("url");
                    log.setDebug(new StringBuffer().append("Processo url - ").append(url).toString(), CST_METODO);

                    destinatario = rs.getString("destinatario");
                    log.setDebug(new StringBuffer().append("Processo email - ").append(destinatario).toString(), CST_METODO);

                    batch = rs.getString("batch");
                    log.setDebug(new StringBuffer().append("Processo batch - ").append(batch).toString(), CST_METODO);

                    modulo = rs.getString("modulo");
                    log.setDebug(new StringBuffer().append("Processo modulo - ").append(modulo).toString(), CST_METODO);

                    regra = rs.getString("regra");
                    log.setDebug(new StringBuffer().append("Processo regra - ").append(regra).toString(), CST_METODO);

                    remetente = rs.getString("remetente");
                    log.setDebug(new StringBuffer().append("Processo remetente - ").append(remetente).toString(), CST_METODO);

                    equipe = rs.getString("equipe");
                    log.setDebug(new StringBuffer().append("Processo equipe - ").append(equipe).toString(), CST_METODO);
                    
                    i++;
                }//FIM DO WHILE
            }//FIM DO IF
         
            // Checked after the loop, so an empty result and a cursor error give different
            // exceptions.
            if (i == 0) throw new BusinessException(new StringBuffer().append("Não existe registro para o idProcesso - ").append(idProcesso).toString());
            log.setDebug(new StringBuffer()
            .append("Processo quantidade de registro para o idProcesso - ").append(idProcesso).append(" ")
            .append(" registros")
            .toString(), CST_METODO);
        } catch(SQLException e) {
            throw new BusinessException(e);
        }//FIM DO TRY/CATCH
    }//FIM DO METODO
    
    public int getIdProcesso() {
        return idProcesso;
    }//FIM DO METODO

    public String getNomeProcesso() {
        // trim is called on the loaded value directly, so a NULL column makes this and the other
        // text getters throw NullPointerException.
        return nomeProcesso.trim();
    }//FIM DO METODO
    
    public String getNomeBean() {
        return nomeBean.trim();
    }
    
    public String getUrl() {
        return url.trim();
    }//FIM DO METODO
    
    public String getBatch() {
        return batch.trim();
    }//FIM DO METODO
    
    public String getDestinatario() {
        // Example: a stored "  AbC " is returned as "abc".
        return destinatario.trim().toLowerCase();
    }//FIM DO METODO
    
    public String getModulo() {
        return modulo.trim();
    }//FIM DO METODO
    
    public String getRegra() {
        return regra.trim();
    }//FIM DO METODO
    
    public String getRemetente() {
        return remetente.trim().toLowerCase();
    }//FIM DO METODO
    
    public String getEquipe() {
        // Example: a stored "  Time A " is returned as "TIME A".
        return equipe.trim().toUpperCase();
    }//FIM DO METODO
}//FIM DA CLASSE
