/*
 * Turns a JDBC RowSet into an XML string and can also write it to a file. put checks its arguments
 * and hands off to outXML. outXML registers every column name from the RowSet metadata as a field
 * of a SetBRCAP4J_XML builder, using root tag brcap4j and row tag row. It then adds one row
 * element per record, with one child element per column holding rs.getString. Both modes return
 * the string from criarStringXML, and file mode also writes that same string to the path held in
 * fileXML.
 */
package com.br.dradezo.arq.glb.util.xml.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.RowSet;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.DOMException;

public class CachedXML
{

    private static final int CST_STRING = 0;
    private static final int CST_STRING_FILE = 1;
    /**
     * Target path for file mode. put(rs, arquivoXML) sets it just before outXML reads it, and it
     * stays on the instance afterwards.
     */
    private String fileXML;
    private Log log;

    public CachedXML()
    {
        fileXML = null;
        String CST_METODO = "CachedXML";
        log = new Log("glb", CachedXML.class);
        log.setDebug("VERSION - 1.0", CST_METODO);
    }

    public String put(RowSet rs)
        throws DOMException, SQLException, ParserConfigurationException, IOException, TransformerException, BusinessException
    {
        String CST_METODO = "put";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(rs == null)
            throw new BusinessException("Erro ao gerar XML. O RowSet enviado esta null");
        else
            return outXML(rs, CST_STRING);
    }

    public String put(RowSet rs, String arquivoXML)
        throws DOMException, SQLException, ParserConfigurationException, IOException, TransformerException, BusinessException
    {
        String CST_METODO = "put";
        log.setInfo("Metodo iniciado", CST_METODO);
        // A null or empty path is rejected before anything is read from rs.
        if(arquivoXML == null || arquivoXML.length() == 0)
        {
            throw new BusinessException("Erro ao gerar o XML. Falta o caminho do arquivo.");
        } else
        {
            fileXML = arquivoXML;
            log.setDebug((new StringBuffer()).append("Arquivo - XML ").append(arquivoXML).toString(), CST_METODO);
            return outXML(rs, CST_STRING_FILE);
        }
    }

    private String outXML(RowSet rs, int typeOUT)
        throws SQLException, DOMException, ParserConfigurationException, IOException, TransformerException, BusinessException
    {
        String CST_METODO = "put";
        log.setInfo("Metodo iniciado", CST_METODO);
        log.setInfo("Ver - 1.1", CST_METODO);
        String result = null;
        ResultSetMetaData rsMD = rs.getMetaData();
        log.setDebug((new StringBuffer()).append("Quantidade de column do resultset - ").append(rsMD.getColumnCount()).toString(), CST_METODO);
        SetBRCAP4J_XML oXml = new SetBRCAP4J_XML();
        oXml.setTagRaiz("brcap4j");
        oXml.setTagRow("row");
        // Columns are registered in metadata order 1..n. SetBRCAP4J_XML freezes this list at
        // open(), so every column must be appended before that call.
        for(int i = 1; i <= rsMD.getColumnCount(); i++)
        {
            log.setDebug(rsMD.getColumnName(i), CST_METODO);
            oXml.append(rsMD.getColumnName(i));
        }

        log.setDebug("Campos do xml criados", CST_METODO);
        oXml.open();
        int numReg = 0;
        // update() in the loop's step runs after each record and checks that every column was set.
        // Column names become element names, so a label that is not a valid XML name makes
        // setField throw DOMException. Example: 3 columns and 2 records give two row elements with
        // three children each.
        for(; rs.next(); oXml.update())
        {
            oXml.addNew();
            for(int i = 1; i <= rsMD.getColumnCount(); i++)
                oXml.setField(rsMD.getColumnName(i), rs.getString(i));

            numReg++;
        }

        log.setDebug((new StringBuffer()).append("Numero de registros = ").append(numReg).toString(), CST_METODO);
        // An empty rowset still yields one row with empty fields
        if(numReg == 0)
        {
            // criarXML throws when no row was ever created, so this placeholder row is what lets
            // an empty RowSet still produce a document.
            oXml.addNew();
            for(int i = 1; i <= rsMD.getColumnCount(); i++)
                oXml.setField(rsMD.getColumnName(i), "");

            oXml.update();
            log.setDebug("Criando um xml com os campos vazios", CST_METODO);
        }
        result = oXml.criarStringXML();
        if(result == null || result.length() == 0)
            log.setDebug("XML criado com valor null ou vazio. Falta dados no rowset.", CST_METODO);
        if(typeOUT == CST_STRING)
            return result;
        if(typeOUT == CST_STRING_FILE)
        {
            IOFile ioF = new IOFile();
            ioF.createOutputFile(fileXML, result);
            return result;
        } else
        {
            return null;
        }
    }
}
