/*
 * Base class for the reader: it holds the parsed Document and the list of row elements that
 * GetBRCAP4J_XML walks. getDoc parses the file named by setArquivoXML, and getNodePai then
 * collects the elements named by setTagRow. validaDocXML checks that both steps happened, and the
 * subclass calls all three in that order from open.
 */
package com.br.dradezo.arq.glb.util.xml.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class GetDomXML
{

    /**
     * doc and nl stay null until getDoc and getNodePai run, and validaDocXML tests exactly these
     * two.
     */
    protected Document doc;
    protected NodeList nl;
    private String tagRow;
    private String arquivoXML;
    private Log log;

    public GetDomXML()
    {
        doc = null;
        nl = null;
        tagRow = null;
        arquivoXML = null;
        log = new Log("glb", GetDomXML.class);
    }

    protected void getDoc()
        throws DOMException, BusinessException, ParserConfigurationException, SAXException, IOException
    {
        String CST_METODO = "getDoc";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(arquivoXML == null || arquivoXML.length() == 0)
        {
            throw new BusinessException("Falta o nome do arquivo XML");
        } else
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);
            log.setDebug("Criado o document build factory", CST_METODO);
            DocumentBuilder db = dbf.newDocumentBuilder();
            log.setDebug("Criado o document builder", CST_METODO);
            // DocumentBuilder.parse(String) takes a URI, so the stored value is resolved as one.
            // Malformed content surfaces as SAXException and unreadable input as IOException.
            doc = db.parse(arquivoXML);
            log.setDebug((new StringBuffer()).append("Realiado o parse em doc para o arquivo - ").append(arquivoXML).toString(), CST_METODO);
            return;
        }
    }

    protected void getNodePai()
        throws DOMException, BusinessException
    {
        String CST_METODO = "getNodePai";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(tagRow == null || tagRow.length() == 0)
        {
            throw new BusinessException("Falta o nome do TagRow");
        } else
        {
            Element elemPai = doc.getDocumentElement();
            // getElementsByTagName matches descendants at any depth in document order, not only
            // direct children of the root. A row tag nested inside another row is therefore
            // counted too, and the returned list is live.
            nl = elemPai.getElementsByTagName(tagRow);
            log.setDebug("Obtido o node pai", CST_METODO);
            return;
        }
    }

    /**
     * Called before each row access, so use before open fails with a message pointing to open
     * instead of a NullPointerException.
     */
    protected void validaDocXML()
        throws BusinessException
    {
        String CST_METODO = "validaDocXML";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(doc == null)
            throw new BusinessException("O objeto Document n\343o foi criado. Use o metodo open.");
        if(nl == null)
        {
            throw new BusinessException("O objeto NodeList n\343o foi criado. Use o metodo open.");
        } else
        {
            return;
        }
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
