/*
 * Handles POST requests by gathering the request's parameters (plain or multipart, through
 * commons-fileupload) and attributes into a FormBeanByte, then calling by reflection the subclass
 * method named by the "metodo" parameter. The bean that method returns goes to sair, which copies
 * its attributes back onto the request and then forwards to a page, writes a RowSet as XML,
 * streams a file as a download, or writes an empty XML document. Any failure is turned into a
 * message by trataErro and stored as "mensagemErro" in the bean, and sair embeds it in whichever
 * output is chosen. init must run before any request, since it creates the shared log.
 */
package com.br.dradezo.arq.glb.util.view;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.ViewException;
import com.br.dradezo.arq.glb.util.xml.standard.CachedXML;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.RowSet;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 
 * Servlet Framework para upload de arquivos.<br>
 * <br>
 * 
 * <b>Classe: </b>AbstractServletByteCT.java<br>
 * <b>Descrição da Classe: </b>Servlet padrão que obtem o método a ser chamado,
 * faz
 * a chamada dele e devolve a página de erro, sucesso ou resultado em um XML ou
 * Arquivo.<br>
 * 
 */
public abstract class AbstractServletByteCT extends HttpServlet {
    /**
     * Default content type set at the start of every POST; the XML and file branches of sair
     * replace it with their own type.
     */
    private static final String CONTENT_TYPE = "text/html; charset=windows-1252";

    /**
     * Created in init and shared by every method here, so it stays null until the container has
     * initialised the servlet.
     */
    protected Log log = null;

    /**
     * Module name handed to the Log built in init, so subclasses decide which module their
     * messages are logged under.
     */
    public abstract String getNomeModulo();

    /**
     * Este método deve retornar o nome da página inicial.
     * 
     * @param fb
     *            um objeto do tipo FormBean
     * 
     * @return um objeto do tipo FormBean
     * 
     * @throws ViewException
     *             erro da camada view
     */
    public abstract FormBeanByte getPaginaInicial(FormBeanByte fb)
            throws ViewException;

    /**
     * Método de inicialização do servlet
     * 
     * @param config
     *            um objeto do tipo ServletConfig
     * 
     * @throws ServletException
     *             se não conseguir inicializar o servlet
     * 
     * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // Built after super.init so the subclass is fully configured before getNomeModulo is asked
        // for the module name.
        log = new Log(getNomeModulo(), this.getClass());
    }

    /**
     * Processa a(s) requisiçãoes.<br>
     * Para requisições POST. Método padrão, não deve ser chamado
     * diretamente, mas sim,
     * deve-se herdar deste e criar um método com o nome
     * passado na entrada.metodo (FormBean), que será chamado pelo execute
     * 
     * @param request
     *            um objeto do tipo HttpServletRequest
     * @param response
     *            um objeto do tipo HttpServletResponse
     * 
     * @throws ServletException
     *             erro na execução do servlet
     * @throws IOException
     *             erro de IO
     */
    public final void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // Method label passed with every log call so messages can be traced to this step.
        final String CST_METODO = "doPost";
        log.setInfo("Metodo iniciado", CST_METODO);
        FormBeanByte entrada = new FormBeanByte();
        FormBeanByte saida = null;
        try {
            response.setContentType(CONTENT_TYPE);
            log.setDebug("FormBean criado", CST_METODO);
            // Obtendo o paâmetro método
            entrada.setEntrada(request.getParameter("metodo"));
            log.setDebug("Metodo para o objeto FormBean de entrada - "
                    + request.getParameter("metodo"), CST_METODO);
            //Obtendo o usuario ja validado na credencial
            entrada.setCredencial(request.getAttribute("prmObjCredencial"));
            // The user attribute is read with toString, so a request without "prmUsuario" fails
            // here and is handled by the outer catch below.
            entrada.setUsuario(request.getAttribute("prmUsuario").toString());
            log.setDebug("Usuario - "
                    + request.getAttribute("prmUsuario").toString(), CST_METODO);
            Map parametros = null;
            Map atributos = null;
            // Multipart bodies cannot be read through getParameter, so uploads take the
            // commons-fileupload path and other requests the plain parameter path.
            boolean isMultiPart = ServletFileUpload.isMultipartContent(request);
            // Caso seja uma requisição de upload utiliza-se o commons-upload
            // para o parse
            if (isMultiPart) {
                log.setDebug(
                        "Criando o factory para obter o objeto fileUpload",
                        CST_METODO);
                FileItemFactory factory = new DiskFileItemFactory();
                log
                        .setDebug(
                                "Criando o objeto fileUpload para obter a lista de campos",
                                CST_METODO);
                ServletFileUpload upload = new ServletFileUpload(factory);
                List items = null;
                try {
                    items = upload.parseRequest(request);
                } catch (FileUploadException e) {
                    log.setError(e.getMessage(), CST_METODO);
                    throw e;
                }
                Iterator iter = items.iterator();
                // Iterator para interar sobre os items
                parametros = new HashMap();
                // Each uploaded part becomes one map entry: form fields map to their text, and
                // file parts map to the FileItem itself so the subclass can read the content.
                while (iter.hasNext()) {
                    FileItem item = (FileItem) iter.next();
                    System.out.println(item.getContentType());
                    if (item.isFormField()) {
                        // A repeated field name turns the entry into an array that grows by one
                        // per value. Example: fields a=1, a=2, a=3 give "1", then {"1","2"}, then
                        // {"1","2","3"}.
                        if (parametros.get(item.getFieldName()) != null) {
                            Object obj = parametros.get(item.getFieldName());
                            Object[] objVetorNovo = null;
                            if (obj instanceof Object[]) {
                                Object[] objVetor = (Object[]) obj;
                                objVetorNovo = new Object[objVetor.length + 1];
                                for (int i = 0; i < objVetor.length; i++) {
                                    objVetorNovo[i] = objVetor[i];
                                }
                            } else {
                                objVetorNovo = new Object[2];
                                objVetorNovo[0] = obj;
                            }
                            objVetorNovo[objVetorNovo.length - 1] = item
                                    .getString();
                            parametros.put(item.getFieldName(), objVetorNovo);
                        } else {
                            // Coloca no map os campos existentes
                            parametros.put(item.getFieldName(), item.getString());
                        }
                    } else {
                        parametros.put(item.getFieldName(), item);
                    }
                }
                // In the multipart case the fields and file items also become attributes; request
                // attributes read below are added after them and replace any entry with the same
                // name.
                atributos = new HashMap(parametros);
            } else {
                parametros = new HashMap();
                // Obtendo o parâmetro da tela para o servlet
                Enumeration nomesParametros = request.getParameterNames();
                log.setDebug("Criando o enum para getParameterNames",
                        CST_METODO);
                String parametro = "";
                while (nomesParametros.hasMoreElements()) {
                    parametro = nomesParametros.nextElement().toString();
                    String[] parametroArray = request
                            .getParameterValues(parametro);
                    // Several values for a name are kept as a String[], a single value as a plain
                    // String. Example: id=1&id=2 stores {"1","2"}, while id=1 stores "1".
                    if (parametroArray.length > 1) {
                        parametros.put(parametro, parametroArray);
                    } else {
                        parametros.put(parametro, request
                                .getParameter(parametro));
                    }
                    log.setDebug("PARAMETRO = " + parametro + "  " + "VALUE = "
                            + request.getParameter(parametro), CST_METODO);
                }
                // Setando os parâmetros de entrada
                entrada.setParametros(parametros);
                atributos = new HashMap();
            }
            // Every request attribute is copied into the map the subclass method receives, so
            // values set earlier in the request chain reach it.
            Enumeration nomesAtributos = request.getAttributeNames();
            log.setDebug("Criando o enum para o getAttributeNames", CST_METODO);
            String atributo = "";
            while (nomesAtributos.hasMoreElements()) {
                atributo = nomesAtributos.nextElement().toString();
                atributos.put(atributo, request.getAttribute(atributo));
                log.setDebug("ATRIBUTO = " + atributo + "  " + "VALUE = "
                        + request.getAttribute(atributo), CST_METODO);
            }
            // Exposing the response lets the called method write to it directly if it needs to.
            atributos.put("response", response);
            // Setando os atributos de entrada
            entrada.setAtributos(atributos);
            log.setDebug("Metodo para o servlet - " + entrada.getEntrada(),
                    CST_METODO);
            // Realiza a ação desejada.
            try {
                // The called method must return a FormBeanByte, since its result is cast here and
                // then read by sair.
                saida = (FormBeanByte) execute(entrada);
                log.setDebug("Obtendo o FormBean saida - "
                        + saida.getMensagemSucesso(), CST_METODO);
            } catch (Throwable e) {
                log.setDebug("Entrando no catch de post", CST_METODO);
                String mensagens = trataErro(e);
                saida = entrada;
                saida.putAtributo("mensagemErro", mensagens);
                // Leaving here still runs the finally block, so sair produces exactly one response
                // for the error, and the outer catch is not reached.
                return;
            } finally {
                log.setDebug("Obtendo o atributo de Saida", CST_METODO);
                // Runs on both success and failure of the call, so every request that gets this
                // far ends with one output from sair.
                sair(saida, request, response);
            }
        } catch (Exception e) {
            log.setDebug("Entrando no catch de post", CST_METODO);
            String mensagens = trataErro(e);
            saida = entrada;
            // a falha pode vir antes de os atributos serem lidos da requisicao
            if (saida.getAtributos() == null)
                saida.setAtributos(new HashMap());
            saida.putAtributo("mensagemErro", mensagens);
            sair(saida, request, response);
        }
    }

    /**
     * Realiza as várias operacoes de saida. Dependendo da configuracao do
     * formBean de saida,
     * pode fazer um forward para uma pagina, gerar um xml ou retornar um
     * arquivo para o browser.
     */
    private void sair(FormBeanByte saida, HttpServletRequest request,
            HttpServletResponse response) {
        final String CST_METODO = "sair";
        log.setInfo("Metodo iniciado", CST_METODO);
        // Copies every output attribute onto the request, so a forwarded page can read them as
        // request attributes.
        Iterator it = saida.getAtributos().keySet().iterator();
        while (it.hasNext()) {
            String atributoSaida = it.next().toString();
            request.setAttribute(atributoSaida, saida.getAtributos().get(
                    atributoSaida));
        }
        String mensagemSucesso = null;
        String mensagemErro = null;
        if (saida.getMensagemSucesso() != null) {
            mensagemSucesso = saida.getMensagemSucesso();
        }
        if (saida.getAtributo("mensagemErro") != null) {
            // The error text goes through AbstractServletCT.escapaXML because it is later embedded
            // inside XML elements.
            mensagemErro = AbstractServletCT.escapaXML((String) saida.getAtributo("mensagemErro"));
        }
        log.setDebug("Mensagem suscesso - " + mensagemSucesso, CST_METODO);
        log.setDebug("Mensagem sucesso length - "
                + (mensagemSucesso != null ? mensagemSucesso.length() : 0),
                CST_METODO);
        log.setDebug("Mensagem Erro - " + mensagemErro, CST_METODO);
        // Only a non-blank success message is wrapped in the XML envelope; a null or
        // whitespace-only message is stored on the request unchanged.
        if (mensagemSucesso != null && mensagemSucesso.trim().length() > 0) {
            mensagemSucesso = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
                    + "<brcap4j><mensagem>" + mensagemSucesso + "</mensagem>"
                    + "</brcap4j>";
        }
        request.setAttribute("mensagemSucesso", mensagemSucesso);
        String sXML = null;
        try {
            // The four outputs are chosen in a fixed order: a target page first, then a RowSet,
            // then a file, and only if none is set the empty XML document.
            if (saida.getSaida() != null) {
                // For a forward, the wrapped error goes back on the request, replacing the raw
                // text copied above, so the page receives it as an XML document.
                if (mensagemErro != null) {
                    mensagemErro = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
                            + "<brcap4j><mensagem>"
                            + mensagemErro
                            + "</mensagem>" + "</brcap4j>";
                    request.setAttribute("mensagemErro", mensagemErro);
                }
                RequestDispatcher rd = request.getRequestDispatcher(saida
                        .getSaida().toString());
                log.setDebug("Criando o objeto RequestDispatcher - "
                        + saida.getSaida().toString(), CST_METODO);
                rd.forward(request, response);
            } else if (saida.getLista() != null) {
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml");
                log.setDebug("Escrevendo o XML para a saida", CST_METODO);
                RowSet rs = saida.getLista();
                CachedXML cxml = new CachedXML();
                sXML = cxml.put(rs);
                if (mensagemErro != null) {
                    // Cuts the text just before the "<" of the tag holding its last "/", then
                    // appends the error and a new closing root tag, leaving the message inside the
                    // root element.
                    int i = sXML.lastIndexOf("/");
                    sXML = sXML.substring(0, i - 1);
                    sXML += "<mensagem>" + mensagemErro + "</mensagem>"
                            + "</brcap4j>";
                }
                // The "prmBotoes" attribute is appended as an XML comment after the document; when
                // it is absent the comment contains the text null.
                sXML += "<!-- " + saida.getAtributo("prmBotoes") + " -->";
                log.setDebug(sXML, CST_METODO);
                out.println(sXML);
            } else if (saida.getFile() != null) {
                File file = saida.getFile();
                String mimeType = saida.getMimeType();
                int length = 0;
                ServletOutputStream op = response.getOutputStream();
                response
                        .setContentType((mimeType != null) ? mimeType
                                : "application/octet-stream");
                // The length and the attachment header are set before any bytes are written, so
                // the browser receives them with the download.
                response.setContentLength((int) file.length());
                response.setHeader("Content-Disposition",
                        "attachment; filename=\"" + file.getName() + "\"");
                byte[] bbuf = new byte[4096];
                DataInputStream in = new DataInputStream(new FileInputStream(
                        file));
                try {
                    // Copies the file in 4096-byte blocks until read returns -1; the last block
                    // writes only the bytes actually read.
                    while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                        op.write(bbuf, 0, length);
                    }
                } finally {
                    // Closing in finally releases the file handle even if writing to the client
                    // fails partway through.
                    in.close();
                }
                op.flush();
                op.close();
            } else {
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml");
                log.setDebug("Escrevendo o XML para a saida com o RowSet NULL",
                        CST_METODO);
                // When no page, RowSet or file is set, a document with one empty row is sent, so
                // the client always receives valid XML.
                sXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
                sXML += "<brcap4j><row></row></brcap4j>";
                if (mensagemErro != null) {
                    // Trace: the last "/" is the one in "</brcap4j>", so the cut keeps the text up
                    // to "</row>" and the error message is then added inside a new "</brcap4j>"
                    // close.
                    int i = sXML.lastIndexOf("/");
                    sXML = sXML.substring(0, i - 1);
                    sXML += "<mensagem>" + mensagemErro + "</mensagem>"
                            + "</brcap4j>";
                }
                sXML += "<!-- " + saida.getAtributo("prmBotoes") + " -->";
                log.setDebug(sXML, CST_METODO);
                out.println(sXML);
            }
        } catch (Exception e) {
            log.setError("Erro sair - Exception - " + e.getMessage(),
                    CST_METODO);
            trataErro(e);
        }
    }

    /**
     * Chama por reflexão o método da subclasse cujo nome veio no parâmetro
     * metodo, passando o FormBean de entrada.
     */
    public Object execute(FormBeanByte fb) throws ViewException {
        final String CST_METODO = "execute";
        log.setInfo("Metodo iniciado", CST_METODO);
        String metodo = fb.getEntrada();
        // Without a "metodo" parameter there is nothing to call, so the request fails at once with
        // a ViewException.
        if (metodo == null) {
            throw new ViewException(
                    "O parÃ¢metro <metodo> nÃ£o foi informado");
        }
        Class[] parametros = new Class[] { FormBeanByte.class };
        Object[] objs = new Object[] { fb };
        Method method = null;
        try {
            method = this.getClass().getDeclaredMethod(metodo, parametros);
            return method.invoke(this, objs);
        } catch (NoSuchMethodException e) {
            throw new ViewException("O mÃ©todo " + metodo
                    + "  nÃ£o existe na classe " + this.getClass().getName(),
                    e.getCause());
        } catch (IllegalAccessException e) {
            throw new ViewException(e);
        } catch (InvocationTargetException e) {
            throw new ViewException(e.getCause());
        }
    }

    /**
     * Builds the message shown to the user: it unwraps one level of InvocationTargetException,
     * starts from getMessage and replaces it with getMensagemSistema for BusinessException and
     * ViewException. It also logs the class, the message and every cause in the chain.
     */
    private String trataErro(Throwable e) {
        final String CST_METODO = "trataError";
        log.setInfo("Metodo iniciado", CST_METODO);
        if ((e instanceof InvocationTargetException) && (e.getCause() != null)) {
            e = e.getCause();
        }
        String mensagens = e.getMessage();
        if (e instanceof BusinessException) {
            mensagens = ((BusinessException) e).getMensagemSistema();
        }
        if (e instanceof ViewException) {
            mensagens = ((ViewException) e).getMensagemSistema();
        }
        log.setError("Erro - " + e.getClass().getName() + " - ", CST_METODO);
        log.setError("No trata erro - " + mensagens, CST_METODO);
        Throwable t = e.getCause();
        // Walks the cause chain until it ends, stopping early if a cause is the original exception
        // itself, so the logging loop does not repeat forever.
        while ((t != null) && (t.equals(e) == false)) {
            log.setError("Causa: <" + t.getClass().getName() + "> Mensagem: <"
                    + t.getMessage() + ">", CST_METODO);
            t = t.getCause();
        }
        e.printStackTrace();
        return mensagens;
    }

}
