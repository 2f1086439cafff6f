/*
 * Base class for the writer: it creates an empty DOM document whose single root element is named
 * by setTagRaiz. It exposes the document as doc and the root as results, so SetBRCAP4J_XML can
 * append rows to the root.
 */
package com.br.dradezo.arq.glb.util.xml.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SetDomXML
{

    protected Document doc;
    /**
     * Root element; every row the subclass creates is appended here.
     */
    protected Element results;
    private String tagRaiz;
    private Log log;

    public SetDomXML()
    {
        doc = null;
        results = null;
        tagRaiz = null;
        log = new Log("glb", SetDomXML.class);
    }

    protected void getDoc()
        throws DOMException, BusinessException, ParserConfigurationException
    {
        String CST_METODO = "getDoc";
        log.setInfo("Metodo iniciado", CST_METODO);
        // Only null is rejected here; an empty or otherwise invalid name makes createElement throw
        // DOMException instead.
        if(tagRaiz == null)
        {
            throw new BusinessException("Falta o nome da tagRaiz");
        } else
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            log.setDebug("DoumentBuilder criado - ", CST_METODO);
            // Each call builds a fresh document and replaces doc and results, so the subclass
            // calls it only while doc is null.
            doc = db.newDocument();
            log.setDebug("Document criado", CST_METODO);
            results = doc.createElement(tagRaiz);
            doc.appendChild(results);
            log.setDebug("AppendeChild no document", CST_METODO);
            return;
        }
    }

    public void setTagRaiz(String tagRaiz)
    {
        this.tagRaiz = tagRaiz;
    }
}
