/*
 * Central catalog of shared string constants: module codes, log messages, connection and batch
 * labels, file paths, data source names, result codes, date patterns and image paths. The file and
 * directory services in this document pass CST_MODULO_GLOBAL when they create their Log, and
 * getDiretorio logs CST_MENSAGEM_METODOINI when it starts. The two static methods build fresh
 * lookup tables on every call and keep no state between calls, so they can be called in any order.
 */
package com.br.dradezo.arq.glb.util.standard;

import java.util.Hashtable;

/**
 * Every member is static. An instance can be created through the public constructor but holds no
 * state of its own.
 */
public class CatalogoGlobal {

    /**
     * Module codes. CST_MODULO_PROVENDAS shares "grc" with CST_MODULO_ATENDIMENTO, so
     * getConstanteModulo("grc") returns "CST_MODULO_ATENDIMENTO".
     */
    public static final String CST_MODULO_ACORDO_OP = "aop";
    public static final String CST_MODULO_ARQUITETURA = "arq";
    public static final String CST_MODULO_BATCH = "bat";
    public static final String CST_MODULO_GLOBAL = "glb";
    public static final String CST_MODULO_PAGAMENTO = "pgt";
    public static final String CST_MODULO_PERMISSIONAMENTO = "prm";
    public static final String CST_MODULO_PEOPLESOFT = "pps";
    public static final String CST_MODULO_WEB = "prt";
    public static final String CST_MODULO_INCENTIVO = "icn";
    public static final String CST_MODULO_INFO_TIT_CAP = "itc";
    public static final String CST_MODULO_RELATORIO = "rpt";
    public static final String CST_MODULO_VENDAS = "ven";
    public static final String CST_MODULO_ATENDIMENTO = "grc";
    public static final String CST_MODULO_PRESCRICAO = "prv";
    public static final String CST_MODULO_REGISTRY = "rtr";
    public static final String CST_MODULO_PRODUTO = "prd";
    public static final String CST_MODULO_GRAVAME = "gra";
    public static final String CST_MODULO_INFOFIN = "fin";
    public static final String CST_MODULO_EXTRANETBB = "ext";
    public static final String CST_MODULO_CONTROLE_CAUCAO = "ctc";
    public static final String CST_MODULO_PROVENDAS = "grc";
    public static final String CST_MODULO_CARTAO = "crt";
    public static final String CST_MODULO_OBRIGACAO_LEGAL = "obl";
    public static final String CST_MODULO_DOMINIO = "dom";
    public static final String CST_MODULO_COB_RECEB = "cbr";

    /**
     * getDiretorio logs this text at info level when it starts. Changing it changes that log line.
     */
    public static final String CST_MENSAGEM_METODOINI = "Metodo iniciado";
    public static final String CST_MENSAGEM_CRIAOBJ = "Objeto criado";

    public static final String CST_CONECT_JNDI = "JNDI";
    public static final String CST_CONECT_JDBC = "JDBC";

    /**
     * Derived paths are built by appending to this base, for example CST_DIR_LOG =
     * "C:/Sistemas/_log/". CST_DIRETORIO repeats the base as a literal and does not follow a
     * change here.
     */
    private static final String CST_DIR_HOME = "C:/Sistemas/";
    /**
     * concat is a method call, so these three values are computed when the class initializes. They
     * are not compile-time constants and are not copied into other classes at compile time. For
     * example, CST_DIR_RELATORIO becomes "C:/Sistemas/Relatorios/".
     */
    public static final String CST_DIR_CONFIG = CST_DIR_HOME.concat("_config/");
    public static final String CST_DIR_LOG = CST_DIR_HOME.concat("_log/");
    public static final String CST_DIR_RELATORIO = CST_DIR_HOME.concat("Relatorios/");


    public static final String CST_BATCH_JMS = "JMS";
    public static final String CST_BATCH_EXECUTE_NSM = "NSM";

    /**
     * Data source names resolved by commands through setJNDI. CST_JNDI_PROVENDAS and
     * CST_JNDI_ATENDIMENTO both point to "jdbc/msqlGrc".
     */
    public static final String CST_JNDI_FILTRO = "jdbc/msqlPrmFiltro";
    public static final String CST_JNDI_ORACHR = "jdbc/oracHR";
    public static final String CST_JNDI_ORACCAP = "jdbc/oracCap";
    public static final String CST_JNDI_ORACINC = "jdbc/oracIcn";
    public static final String CST_JNDI_PRODUTO = "jdbc/oracPrd";
    public static final String CST_JNDI_PTGRBRCAP4J = "jdbc/ptgrBrcap4j";
    
    public static final String CST_JNDI_PEOPLESOFT = "jdbc/msqlPeople";
    public static final String CST_JNDI_INFRADB = "jdbc/msqlInfradb";
    public static final String CST_JNDI_INTRANET = "jdbc/msqlIntranet";
    public static final String CST_JNDI_VENDAS = "jdbc/msqlVendas";
    public static final String CST_JNDI_VENDAS_ORAC = "jdbc/oracVendas";
    public static final String CST_JNDI_PERMISSIONAMENTO = "jdbc/msqlPrmAcesso";
    public static final String CST_JNDI_ATENDIMENTO = "jdbc/msqlGrc";
    public static final String CST_JNDI_ATENDIMENTO_ORAC = "jdbc/oracGrc";
    public static final String CST_JNDI_PRESCRICAO = "jdbc/oracPrv";
    public static final String CST_JNDI_ACORDO_OP = "jdbc/oracAop";
    public static final String CST_JNDI_GRAVAME = "jdbc/oracGra";
    public static final String CST_JNDI_SPI = "jdbc/oracSpi";
    public static final String CST_JNDI_INFOFIN = "jdbc/oracInfoFin";
    public static final String CST_JNDI_EXTRANETBB = "jdbc/msqlExt";
    public static final String CST_JNDI_CONTROLE_CAUCAO = "jdbc/oracCtc";
    public static final String CST_JNDI_INFO_TIT_CAP = "jdbc/oracItc";
    public static final String CST_JNDI_PROVENDAS = "jdbc/msqlGrc";
    public static final String CST_JNDI_CARTAO = "jdbc/oracCrt";
    public static final String CST_JNDI_OBRIGACAO_LEGAL = "jdbc/oracObl";
    public static final String CST_JNDI_DOMINIO= "jdbc/oracDom";
    public static final String CST_JNDI_COB_RECEB = "jdbc/oracCbr";

    /**
     * Unlike the jdbc entries, this is a full java:comp/env name.
     */
    public static final String CST_JNDI_MAIL_BRCAP4J = "java:comp/env/mail/brcap4j";
    /**
     * The two result conventions are opposite: here "1" means success, while NSM uses "0" for
     * success and "1" for failure.
     */
    public static final String CST_SUCESSO = "1";
    public static final String CST_FALHA = "0";
    public static final String CST_NSM_SUCESSO = "0";
    public static final String CST_NSM_FALHA = "1";
    public static final String CST_NSM_RETORNO = "mensagemNSM.vbs";
    
    /**
     * These are SimpleDateFormat patterns with day first. For example, "dd/MM/yyyy" formats the
     * fifth of March 2010 as "05/03/2010".
     */
    public static final String CST_FORMATO_DATA = "dd/MM/yyyy";
    /**
     * HH is the 24-hour field, so 2:05:09 in the afternoon of the fifth of March 2010 formats as
     * "05/03/2010 14:05:09".
     */
    public static final String CST_FORMATO_DATA_TIME = "dd/MM/yyyy HH:mm:ss";
    
    /**
     * This literal currently equals CST_DIR_CONFIG followed by "dir.properties".
     */
    public static final String CST_DIRETORIO = "C:/Sistemas/_config/dir.properties";

    /**
     * Both image paths start with "/" and do not depend on CST_DIR_HOME.
     */
    public static final String CST_LOGO_DRADEZO = "/AppPortal/imagens/logo.jpg";
    public static final String CST_SETA_DRADEZO = "/AppPortal/imagens/icone_seta.gif";	

    /**
     * The constructor does nothing.
     */
    public CatalogoGlobal() {
    }

    /**
     * Builds a new table on each call, keyed by constant name, for example "CST_JNDI_INFRADB" maps
     * to "jdbc/msqlInfradb". Callers may change the table freely. Constants added above must also
     * be added here to appear.
     */
    public static Hashtable getJndi(){
        // Hashtable rejects null keys and values. Every value put here is a non-null compile-time
        // constant, so none of the puts below can throw.
        Hashtable cstJndi = new Hashtable();
        cstJndi.put("CST_JNDI_ACORDO_OP",CatalogoGlobal.CST_JNDI_ACORDO_OP);
        cstJndi.put("CST_JNDI_ATENDIMENTO",CatalogoGlobal.CST_JNDI_ATENDIMENTO);
        cstJndi.put("CST_JNDI_ATENDIMENTO_ORAC",CatalogoGlobal.CST_JNDI_ATENDIMENTO_ORAC);
        cstJndi.put("CST_JNDI_EXTRANETBB",CatalogoGlobal.CST_JNDI_EXTRANETBB);
        cstJndi.put("CST_JNDI_FILTRO",CatalogoGlobal.CST_JNDI_FILTRO);
        cstJndi.put("CST_JNDI_CONTROLE_CAUCAO",CatalogoGlobal.CST_JNDI_CONTROLE_CAUCAO);
        cstJndi.put("CST_JNDI_GRAVAME",CatalogoGlobal.CST_JNDI_GRAVAME);
        cstJndi.put("CST_JNDI_INFOFIN",CatalogoGlobal.CST_JNDI_INFOFIN);
        cstJndi.put("CST_JNDI_INFRADB",CatalogoGlobal.CST_JNDI_INFRADB);
        cstJndi.put("CST_JNDI_INTRANET",CatalogoGlobal.CST_JNDI_INTRANET);
        // The table mixes this mail name with the "jdbc/" data source names. Code that iterates
        // the entries cannot assume every value starts with "jdbc/".
        cstJndi.put("CST_JNDI_MAIL_BRCAP4J",CatalogoGlobal.CST_JNDI_MAIL_BRCAP4J);
        cstJndi.put("CST_JNDI_ORACCAP",CatalogoGlobal.CST_JNDI_ORACCAP);
        cstJndi.put("CST_JNDI_ORACHR",CatalogoGlobal.CST_JNDI_ORACHR);
        cstJndi.put("CST_JNDI_ORACINC",CatalogoGlobal.CST_JNDI_ORACINC);
        cstJndi.put("CST_JNDI_PEOPLESOFT",CatalogoGlobal.CST_JNDI_PEOPLESOFT);
        cstJndi.put("CST_JNDI_PERMISSIONAMENTO",CatalogoGlobal.CST_JNDI_PERMISSIONAMENTO);
        cstJndi.put("CST_JNDI_PRESCRICAO",CatalogoGlobal.CST_JNDI_PRESCRICAO);
        cstJndi.put("CST_JNDI_PRODUTO",CatalogoGlobal.CST_JNDI_PRODUTO);
        // CST_JNDI_ATENDIMENTO and CST_JNDI_PROVENDAS are separate keys with the same value. The
        // table has 28 keys but only 27 distinct values, so values() yields "jdbc/msqlGrc" twice.
        cstJndi.put("CST_JNDI_PROVENDAS",CatalogoGlobal.CST_JNDI_PROVENDAS);
        cstJndi.put("CST_JNDI_PTGRBRCAP4J",CatalogoGlobal.CST_JNDI_PTGRBRCAP4J);
        cstJndi.put("CST_JNDI_SPI",CatalogoGlobal.CST_JNDI_SPI);
        cstJndi.put("CST_JNDI_VENDAS",CatalogoGlobal.CST_JNDI_VENDAS);
        cstJndi.put("CST_JNDI_VENDAS_ORAC",CatalogoGlobal.CST_JNDI_VENDAS_ORAC);
        cstJndi.put("CST_JNDI_INFO_TIT_CAP",CatalogoGlobal.CST_JNDI_INFO_TIT_CAP);
        cstJndi.put("CST_JNDI_CARTAO",CatalogoGlobal.CST_JNDI_CARTAO);        
        cstJndi.put("CST_JNDI_OBRIGACAO_LEGAL",CatalogoGlobal.CST_JNDI_OBRIGACAO_LEGAL);
        cstJndi.put("CST_JNDI_DOMINIO",CatalogoGlobal.CST_JNDI_DOMINIO);        
        cstJndi.put("CST_JNDI_COB_RECEB",CatalogoGlobal.CST_JNDI_COB_RECEB);
        
        // A fresh table is returned each time, so a change a caller makes is not seen by the next
        // caller.
        return cstJndi;
    }

    /**
     * Maps a module code to the name of its constant, not its value. For example, " GLB " maps to
     * "CST_MODULO_GLOBAL". Unknown codes, including "aop"'s sibling "grc" for PROVENDAS, give only
     * the entry listed below.
     */
    public static String getConstanteModulo(String modulo) {

        // A null modulo throws NullPointerException here, outside the try.
        String mod = modulo.trim().toLowerCase();

        String ret = null;
        // The table is rebuilt on each call, which costs 24 puts per lookup.
        Hashtable cstMod = new Hashtable();
        try {
            // These 24 keys cover every distinct module code declared above. Because "grc" has a
            // single entry, the name "CST_MODULO_PROVENDAS" is never returned.
            cstMod.put("arq","CST_MODULO_ARQUITETURA");
            cstMod.put("bat","CST_MODULO_BATCH");
            cstMod.put("glb","CST_MODULO_GLOBAL");
            cstMod.put("pgt","CST_MODULO_PAGAMENTO");
            cstMod.put("prm","CST_MODULO_PERMISSIONAMENTO");
            cstMod.put("pps","CST_MODULO_PEOPLESOFT");
            cstMod.put("prt","CST_MODULO_WEB");
            cstMod.put("icn","CST_MODULO_INCENTIVO");
            cstMod.put("itc","CST_MODULO_INFO_TIT_CAP");
            cstMod.put("rpt","CST_MODULO_RELATORIO");
            cstMod.put("ven","CST_MODULO_VENDAS");
            cstMod.put("grc","CST_MODULO_ATENDIMENTO");
            cstMod.put("prv","CST_MODULO_PRESCRICAO");
            cstMod.put("rtr","CST_MODULO_REGISTRY");
            cstMod.put("prd","CST_MODULO_PRODUTO");
            cstMod.put("aop","CST_MODULO_ACORDO_OP");
            cstMod.put("gra","CST_MODULO_GRAVAME");
            cstMod.put("fin","CST_MODULO_INFOFIN");
            cstMod.put("ext","CST_MODULO_EXTRANETBB");
            cstMod.put("ctc","CST_MODULO_CONTROLE_CAUCAO");
            cstMod.put("crt","CST_MODULO_CARTAO");            
            cstMod.put("obl","CST_MODULO_OBRIGACAO_LEGAL");
            cstMod.put("dom","CST_MODULO_DOMINIO");            
            cstMod.put("cbr","CST_MODULO_COB_RECEB");
            // An unlisted code yields null. The catch never changes that result.
            ret = (String)cstMod.get(mod);
        } catch (Exception e) {
            ret = null;
        }
        // An input that matches no key gives null. For example, "xyz" gives null, and "   " trims
        // to "", which also gives null. Callers must check for null before they use the name.
        return ret;
    }
}
