/*
 * Reads an XML file row by row, like a cursor. open parses the file given to setArquivoXML,
 * collects every element named by setTagRow under the root and positions on the first one. next,
 * moveFirst and moveLast move the index iMove and load the current element into elemFilho, and
 * getTagValue reads child values from it. setArquivoXML and setTagRow must be called before open,
 * and the other methods rely on the NodeList that open fills.
 */
package com.br.dradezo.arq.glb.util.xml.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetBRCAP4J_XML extends GetDomXML
{

    /**
     * next() loads the element at iMove and then increments it. After open, iMove is still 0, so a
     * while(next()) loop started right after open visits row 0 first.
     */
    private int iMove;
    private Element elemFilho;
    private Log log;

    public GetBRCAP4J_XML()
    {
        iMove = 0;
        elemFilho = null;
        log = new Log("glb", GetBRCAP4J_XML.class);
    }

    public void open()
        throws DOMException, BusinessException, ParserConfigurationException, SAXException, IOException
    {
        String CST_METODO = "getOpenXML";
        log.setInfo("Metodo iniciado", CST_METODO);
        getDoc();
        getNodePai();
        // moveFirst throws BusinessException when no row element exists, so open fails on a file
        // with zero rows.
        moveFirst();
        log.setDebug((new StringBuffer()).append("Quantidade de nos - ").append(nl.getLength()).toString(), CST_METODO);
    }

    public void moveFirst()
        throws BusinessException
    {
        String CST_METODO = "setFirst";
        log.setInfo("Metodo iniciado", CST_METODO);
        iMove = 0;
        getElementoFilho(iMove);
    }

    public boolean next()
        throws BusinessException
    {
        String CST_METODO = "next";
        boolean ret = true;
        // Example with 3 rows: the first three calls load indexes 0, 1 and 2 and return true. The
        // fourth returns false and leaves elemFilho unchanged, while iMove keeps growing on each
        // further call.
        if(iMove > nl.getLength() - 1)
            ret = false;
        else
            getElementoFilho(iMove);
        iMove++;
        return ret;
    }

    public void moveLast()
        throws BusinessException
    {
        String CST_METODO = "setLast";
        log.setInfo("Metodo iniciado", CST_METODO);
        // On an empty list the index is -1, item returns null, and getElementoFilho throws.
        iMove = nl.getLength() - 1;
        getElementoFilho(iMove);
    }

    public int nodeCount()
        throws BusinessException
    {
        String CST_METODO = "getNodeCount";
        log.setInfo("Metodo iniciado", CST_METODO);
        return nl.getLength();
    }

    /**
     * Searches all descendants of the current row and reads the first child node of the first
     * match. Returns null when the tag is absent and "" when it is empty.
     */
    public String getTagValue(String tagName)
        throws DOMException
    {
        String CST_METODO = "getTagValue";
        log.setInfo("Metodo iniciado", CST_METODO);
        // elemFilho is the row loaded by the last open, next, moveFirst or moveLast call, and it
        // is null until open has run.
        NodeList myNl = elemFilho.getElementsByTagName(tagName);
        if(myNl == null)
            return null;
        Element myElem = (Element)myNl.item(0);
        if(myElem == null)
            return null;
        else if(myElem.getFirstChild() == null)
            return "";
        else
            return myElem.getFirstChild().getNodeValue();
    }

    private void getElementoFilho(int index)
        throws DOMException, BusinessException
    {
        String CST_METODO = "getNodeFilho";
        log.setInfo("Metodo iniciado", CST_METODO);
        validaDocXML();
        elemFilho = (Element)nl.item(index);
        if(elemFilho == null)
            throw new BusinessException("tagRow n\343o encontrada. Element nulo.");
        else
            return;
    }

}
