/*
 * Builds an XML document from a fixed list of field names, one row element at a time, and then
 * serializes it. Calls must follow this order: setTagRaiz and setTagRow, append for each field,
 * then open to create the document and freeze the field count. After that, each row takes addNew,
 * one setField per field, and update, and criarStringXML or criarArquivoXML transforms the whole
 * document. The add flag and the contador counter make sure each row is closed by update before
 * the next addNew, and that it received as many fields as were appended.
 */
package com.br.dradezo.arq.glb.util.xml.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class SetBRCAP4J_XML extends SetDomXML
{

    private Element row;
    /**
     * Field names in append order; setField accepts only names found in this list.
     */
    private Vector vField;
    /**
     * True between addNew and update; addNew refuses to start a row while it is set.
     */
    private boolean add;
    /**
     * Number of successful setField calls since the last addNew; update compares it with
     * fieldCount.
     */
    private int contador;
    private int index;
    /**
     * Snapshot of vField.size() taken at open. append is refused once doc exists, so the snapshot
     * stays equal to the list size.
     */
    private int fieldCount;
    private String tagRow;
    private String arquivoXML;
    private Log log;

    public SetBRCAP4J_XML()
    {
        row = null;
        add = false;
        contador = 0;
        index = 0;
        fieldCount = 0;
        tagRow = null;
        arquivoXML = null;
        vField = new Vector();
        log = new Log("glb", SetBRCAP4J_XML.class);
    }

    public void append(String tagName)
        throws BusinessException
    {
        String CST_METODO = "append";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(doc != null)
            throw new BusinessException("O documento XML foi criado n\343o \351 poss\355vel incluir novos metadados");
        vField.add(index, tagName);
        index++;
        log.setDebug((new StringBuffer()).append("Append para - ").append(tagName).toString(), CST_METODO);
    }

    public void open()
        throws DOMException, BusinessException, ParserConfigurationException
    {
        String CST_METODO = "open";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(doc == null)
        {
            getDoc();
            // A second call finds doc already set and changes nothing.
            fieldCount = vField.size();
        }
    }

    public void addNew()
        throws DOMException, BusinessException, ParserConfigurationException
    {
        String CST_METODO = "addNew";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(doc == null)
            throw new BusinessException("Falta abrir o objeto InBRCAP4J_XML");
        if(add)
            throw new BusinessException("\311 necess\341rio realizar o update antes de incluir novo row.");
        if(tagRow == null)
        {
            throw new BusinessException("Falta a tagRow");
        } else
        {
            add = true;
            contador = 0;
            row = doc.createElement(tagRow);
            log.setDebug((new StringBuffer()).append("Criado um row - ").append(tagRow).toString(), CST_METODO);
            // The row is attached to the root as soon as it is created, so it is part of the
            // output even before setField or update runs.
            results.appendChild(row);
            return;
        }
    }

    public void update()
        throws BusinessException
    {
        String CST_METODO = "update";
        log.setInfo("Metodo iniciado", CST_METODO);
        // Example: with fields a, b and c, update throws after two setField calls. After three
        // calls it clears add, so addNew can run again.
        if(contador != fieldCount)
        {
            throw new BusinessException("Falta incluir fields para o row. Ou n\343o foi adicionado um novo row.");
        } else
        {
            add = false;
            return;
        }
    }

    public void setField(String tagName, String value)
        throws BusinessException
    {
        String CST_METODO = "setField";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(row == null)
            throw new BusinessException("Falta criar um row");
        String column = null;
        // A null value becomes an element with empty text rather than a missing element.
        if(value == null)
            value = "";
        // Only the first fieldCount names are searched, and the first match ends the loop. An
        // unknown name leaves the row and contador unchanged and ends in the BusinessException
        // below.
        for(int i = 0; i < fieldCount; i++)
            if(vField.get(i).equals(tagName))
            {
                column = tagName;
                Element node = doc.createElement(column);
                node.appendChild(doc.createTextNode(value));
                row.appendChild(node);
                contador++;
                log.setDebug((new StringBuffer()).append("Elemento - ").append(column).append(" ").append("Valor - ").append(value).toString(), CST_METODO);
                break;
            }

        if(column == null)
            throw new BusinessException((new StringBuffer()).append("O tagName \351 diferente do especificado para o field - ").append(tagName).toString());
        else
            return;
    }

    public void criarArquivoXML()
        throws IOException, TransformerException, BusinessException
    {
        String CST_METODO = "criarArquivoXML";
        log.setInfo("Metodo iniciado", CST_METODO);
        // Unlike criarStringXML, this needs setArquivoXML to have been called; the text goes to
        // IOFile, which writes it in ISO-8859-1.
        if(arquivoXML == null)
        {
            throw new BusinessException("Falta o nome para o arquivo xml");
        } else
        {
            StringWriter sw = criarXML();
            IOFile ioFile = new IOFile();
            ioFile.createOutputFile(arquivoXML, sw.toString());
            return;
        }
    }

    public String criarStringXML()
        throws IOException, TransformerException, BusinessException
    {
        String CST_METODO = "criarStringXML";
        log.setInfo("Metodo iniciado", CST_METODO);
        StringWriter sw = criarXML();
        return sw.toString();
    }

    private StringWriter criarXML()
        throws IOException, TransformerException, BusinessException
    {
        String CST_METODO = "criarXML";
        log.setInfo("Metodo iniciado", CST_METODO);
        // row is set by the first addNew and never reset, so this check only requires that at
        // least one row was ever added.
        if(row == null)
            throw new BusinessException("Falta criar os rows para o documento");
        DOMSource domSource = new DOMSource(doc);
        log.setDebug("DomSource criado - ", CST_METODO);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        log.setDebug("Objeto transforme criados", CST_METODO);
        transformer.setOutputProperty("method", "xml");
        // This sets the encoding named in the XML declaration; characters outside it become
        // character references. The result is a Java String, and IOFile writes it in ISO-8859-1.
        transformer.setOutputProperty("encoding", "ISO-8859-1");
        transformer.setOutputProperty("indent", "yes");
        log.setDebug("Propriedades criadas - ", CST_METODO);
        StringWriter sw = new StringWriter();
        StreamResult sr = new StreamResult(sw);
        // The whole document, root included, is serialized on each call, so a later call returns
        // the same rows plus any added in between.
        transformer.transform(domSource, sr);
        log.setDebug((new StringBuffer()).append("XML - ").append(sw.toString()).toString(), CST_METODO);
        return sw;
    }

    public void setTagRow(String tagRow)
    {
        this.tagRow = tagRow;
    }

    public void setArquivoXML(String arquivoXML)
    {
        this.arquivoXML = arquivoXML;
    }
}
