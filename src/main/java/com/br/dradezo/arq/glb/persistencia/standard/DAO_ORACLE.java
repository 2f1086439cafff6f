/*
 * Runs an Oracle stored procedure named after the DTO's simple class name, binding the DTO's
 * declared fields as input parameters after one output parameter at position 1. Each public call
 * opens a connection by JNDI lookup or DriverManager, as tipoConect selects. getValueObjeto then
 * builds the call text with getProcedimento and binds values through setParamTipoOracle, after
 * which the call runs and a finally block closes everything. executeUpdate reads position 1 as an
 * integer, and executeQuery reads it as a cursor copied into a CachedRowSet. The connection and
 * procedure name live in fields between these steps of one call.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.rowset.CachedRowSetImpl;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

import oracle.jdbc.OracleDriver;
import oracle.jdbc.OracleTypes;

/**
 * Esta classe acessará as rotinas do banco de dados Oracle para a execução de
 * select, insert, update e delete... esta classe espera que uma procedure seja
 * passada para que ela acesse, essa classe não vai gerar uma procedure para o
 * comando select, update etc.
 */
class DAO_ORACLE implements DAO {

    /**
     * Created once when the class loads and registered by openConnectionJDBC before each
     * connection.
     */
    private static final OracleDriver DRIVER = new OracleDriver();

    private Log log;

    /**
     * Passed to getValueObjeto to choose the type of output parameter 1: this one registers an
     * Oracle cursor, and CST_RETORNO_INT registers an integer.
     */
    private final int CST_RETORNO_OBJETO;

    private final int CST_RETORNO_INT;

    /**
     * Set by openConnectionJNDI or openConnectionJDBC, used by getValueObjeto to prepare the call,
     * and closed by closeConnection in each public method's finally block.
     */
    private Connection cn;

    /**
     * In JNDI mode this is appended to the root from JNDI_Config; in JDBC mode it is handed to
     * JDBC_Config to pick url, user and password.
     */
    private String jndi;

    /**
     * Must equal JNDI or JDBC exactly, case included; any other value makes both public methods
     * throw before a connection is opened.
     */
    private String tipoConect;

    /**
     * Set in getValueObjeto to the DTO's simple class name and used as the procedure name.
     */
    private String proc;

    private String modulo;

    public DAO_ORACLE(String jndi, String tipoConect, String modulo) {
        
        this.CST_RETORNO_OBJETO = 0;

        this.CST_RETORNO_INT = 1;

        this.cn = null;

        this.jndi = null;

        this.tipoConect = null;

        this.proc = null;

        this.modulo = null;

        final String CST_METODO = "DAO_ORACLE";

        // Changes the default locale of the whole JVM, not only of this object.
        Locale.setDefault(Locale.US);

        this.modulo = modulo;
        this.tipoConect = tipoConect;
        this.jndi = jndi;
        log = new Log("glb", DAO_ORACLE.class);
        log.setInfo("Metodo iniciado", CST_METODO);

    } // fim do construtor DAO_ORACLE

    public int executeUpdate(DTO dto) throws SQLException, BusinessException, Exception {

        final String CST_METODO = "executeUpdate";

        log.setInfo("Metodo iniciado", CST_METODO);

        // A null DTO is rejected before any connection is opened, so nothing needs closing.
        if (dto == null) {

            throw new BusinessException("Falta os parametros de entrada");

        } // fim if para validacao

        CallableStatement cstm = null;

        if (this.tipoConect.equals("JNDI")) {

            openConnectionJNDI();

        } else if (this.tipoConect.equals("JDBC")) {

            openConnectionJDBC();

        } else {

            throw new BusinessException("Tipo de conexão desconhecida");

        } // fim do //conect com o banco if-else

        // The statement and the connection are closed even when the call fails.
        try {

            // The returned statement already has every DTO value bound from position 2 on and
            // position 1 registered as INTEGER.
            cstm = getValueObjeto(dto, CST_RETORNO_INT);

            cstm.executeUpdate();

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" executando a procedure").toString(), CST_METODO);

            // Obtendo o valor de volta-------------
            int retorno = 0;

            // Position 1 is the output parameter registered in getValueObjeto.
            retorno = cstm.getInt(1);

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Valor retornado da procedure = ").append(retorno).append(" - ").toString(), CST_METODO);

            return retorno;

        } finally {

            if (cstm != null) {

                cstm.close();

            } // fim if

            closeConnection();

        } // fim do try-finally

    } // fim do metodo executeUpdate

    public RowSet executeQuery(DTO dto) throws SQLException, BusinessException, Exception {

        final String CST_METODO = "executeQuery";

        log.setInfo("Metodo iniciado", CST_METODO);

        if (dto == null) {

            throw new BusinessException("Falta os parametros de entrada");

        } // fim do if

        CallableStatement cstm = null;

        ResultSet rs = null;

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" variaveis CallableStatement e resultSet criadas").toString(), CST_METODO);

        if (this.tipoConect.equals("JNDI")) {

            openConnectionJNDI();

        } else if (this.tipoConect.equals("JDBC")) {

            openConnectionJDBC();

        } else {

            throw new BusinessException("Tipo de conexão desconhecida");

        } // fim do if-else

        // The statement, the cursor and the connection are closed even when the call fails.
        try {

            //utilizando um rs, ao sair fechao objeto
            CachedRowSet csr = new CachedRowSetImpl();

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Criando o cacherowset").toString(), CST_METODO);

            // Position 1 is registered here as an Oracle cursor.
            cstm = getValueObjeto(dto, CST_RETORNO_OBJETO);

            cstm.executeQuery();

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" executando a procedure").toString(), CST_METODO);

            // The cursor output arrives as a ResultSet tied to the open statement and connection.
            rs = (ResultSet) cstm.getObject(1);

            log.setDebug("Obtendo o resultset", CST_METODO);

            // busca o metadado do resultset para o log das colunas
            ResultSetMetaData rsmd = rs.getMetaData();

            log.setDebug("Obtendo os metadados", CST_METODO);

            // Only logs each column's name, type, precision and scale; nothing here changes the
            // result.
            for (int k = 1; k <= rsmd.getColumnCount(); k++) {

                log.setDebug(new StringBuffer("Coluna name = ").append(rsmd.getColumnName(k)).toString(), CST_METODO);
                log.setDebug(new StringBuffer("Colulna Type = ").append(rsmd.getColumnTypeName(k)).toString(), CST_METODO);
                log.setDebug(new StringBuffer("Coluna precision = ").append(rsmd.getPrecision(k)).toString(), CST_METODO);
                log.setDebug(new StringBuffer("Coluna Scala name = ").append(rsmd.getScale(k)).toString(), CST_METODO);

            }
            if (rs == null) {

                log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" rs apos a execução da procedure nulo").toString(), CST_METODO);

            } // fim do if

            // populate copies every row into memory, so the returned CachedRowSet stays readable
            // after the finally block closes rs, cstm and cn.
            csr.populate(rs);

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" populando o result").toString(), CST_METODO);

            return csr;

        } finally {

            // The statement is closed before the cursor it produced, and the connection last.
            if (cstm != null) {

                cstm.close();

            } // fim do if

            if (rs != null) {

                rs.close();

            } // fim do if

            closeConnection();

        } // fim do try-finally

    } // fim do metodo executeQuery

    /**
     * Looks up a DataSource under the JNDI_Config root followed by jndi, e.g. root A/ and jndi b
     * give A/b; a null root becomes the text null.
     */
    private void openConnectionJNDI() throws SQLException, BusinessException, Exception {

        final String CST_METODO = "openConnectionJNDI";

        log.setInfo("Metodo iniciado", CST_METODO);

        String raizJNDI = null;

        String jndiContext = null;

        log.setDebug("Criando o objeto para configuração - ", CST_METODO);

        JNDI_Config jconfig = new JNDI_Config();

        raizJNDI = jconfig.getRaizJNDI();

        jndiContext = new StringBuffer(String.valueOf(raizJNDI)).append(this.jndi).toString();

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" raiz + jndi - ").append(jndiContext).toString(), CST_METODO);

        Context ctx = new InitialContext();

        DataSource ds = (DataSource) ctx.lookup(jndiContext);

        // The naming context is only needed for the lookup; the DataSource stays usable after it
        // is closed.
        ctx.close();

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Criando o DataSource por lookup jndi").toString(), CST_METODO);

        cn = ds.getConnection();

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" conexão criada ").toString(), CST_METODO);

    }

    /**
     * Connects with the url, user and password that JDBC_Config supplies for this.jndi.
     */
    private void openConnectionJDBC() throws SQLException, BusinessException, Exception {

        final String CST_METODO = "openConnectionJDBC";

        log.setInfo("Metodo iniciado", CST_METODO);

        String url = null;

        String user = null;

        String password = null;

        log.setDebug("Criando o objeto para configuração", CST_METODO);

        JDBC_Config jconfig = new JDBC_Config(this.jndi);

        url = jconfig.getUrl();

        user = jconfig.getUser();

        password = jconfig.getPassword();

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" variaveis recuperadas no arquivo properties").toString(), CST_METODO);

        // The same driver instance every time, so DriverManager lists it once.
        DriverManager.registerDriver(DRIVER);

        cn = DriverManager.getConnection(url, user, password);

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" conexão criada").toString(), CST_METODO);

    }

    /**
     * A null cn is skipped, so this is harmless when opening the connection failed.
     */
    private void closeConnection() throws SQLException {

        final String CST_METODO = "closeConnection";

        log.setInfo("Metodo iniciado", CST_METODO);

        if (cn != null) {

            cn.close();

        } // fim do if

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" conexão fechada ").toString(), CST_METODO);

    }

    // Fim do metodo closeConnection------------------------------

    private CallableStatement getValueObjeto(Object dto, int tipoRetorno) throws SQLException, BusinessException, Exception {

        // Derives the procedure name from the DTO class and prepares the call. It then reads each
        // declared field through its getter, binds the values in the order getPrimeiroParametro
        // asks for, and registers output parameter 1 by tipoRetorno.
        final String CST_METODO = "getValueObject";

        log.setInfo("Metodo iniciado", CST_METODO);

        Class cls = null;

        Field[] f = null;

        CallableStatement cstm = null;

        String primeiroParametro = null;

        String nomeClasse = null;

        String[] mySplit = null;

        Object valueStack = null;

        Stack st = new Stack();

        Stack stProcedure = new Stack();

        int iSt = 0;

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" recuperando os objetos").toString(), CST_METODO);

        cls = dto.getClass();

        nomeClasse = cls.getName();

        // The class name is split on dots and the last piece taken, e.g. a.b.PRC_LISTA gives
        // PRC_LISTA.
        mySplit = nomeClasse.split("\\.");

        // o nome simples da classe do DTO é o nome da procedure
        this.proc = mySplit[mySplit.length - 1];

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Nome da procedure - ").append(this.proc).toString(), CST_METODO);

        // getDeclaredFields returns only fields declared on the concrete DTO class, not inherited
        // ones, and each one becomes one procedure parameter.
        f = cls.getDeclaredFields();

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Número de fields no DTO = ").append(f.length).toString(), CST_METODO);

        // With no declared fields the call has only the output placeholder and the binding block
        // is skipped.
        cstm = cn.prepareCall(getProcedimento(f, this.proc));

        if (f.length != 0) {

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" String para chamada da procedure obtida").toString(), CST_METODO);

            // getDeclaredMethod finds only methods declared on the concrete class, so each DTO
            // class must declare getPrimeiroParametro itself.
            primeiroParametro = (String) cls.getDeclaredMethod("getPrimeiroParametro", null).invoke(dto, null);

            log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" Primeiro parametro - ").append(primeiroParametro).toString(), CST_METODO);

            if (primeiroParametro == null) {

                throw new BusinessException("Falta o nome do primeiro parametro");

            } // fim do if

            for (int i = 0; i < f.length; i++) {

                String prop = null;

                Object value = null;

                prop = f[i].getName();

                log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" obtendo a o nome da propriedade = ").append(prop).toString(), CST_METODO);

                char first = prop.charAt(0);

                // Uppercases an ASCII lowercase first letter, so field nome leads to getter
                // getNome; fields must start with such a letter for the getter lookup to match.
                first -= 32;

                prop = prop.replaceFirst(String.valueOf(prop.charAt(0)), String.valueOf(first));

                value = cls.getDeclaredMethod(new StringBuffer("get").append(prop).toString(), null).invoke(dto, null);

                log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" obtendo o valor da propriedade - ").append(prop).append(" = ").append(value).toString(), CST_METODO);

                // Values are pushed in field order, so the last field ends up on top of st.
                st.push(value);

                log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" passando o valor da prpriedade para pilha ").toString(), CST_METODO);

            } // fim do for

            // Binding starts at 2 because position 1 is reserved for the output parameter.
            iSt = 2;

            if (primeiroParametro.equals(f[0].getName())) {
                // significa que o primeiro parametro está na posição 0 do
                // array f do bean

                while (!st.empty()) {

                    // Reversing st puts the first field on top, so fields a, b, c bind as a at 2,
                    // b at 3, c at 4.
                    stProcedure.push(st.pop());

                } // fim do while

            } // fim do if

            else if (primeiroParametro.equals(f[f.length - 1].getName())) {
                // o primeiro parametro está na ultima posição do array f do
                // bean

                stProcedure = st;

            } else {

                // Only the first or last declared field may be named as the first parameter; when
                // the last is named, st is popped as is and c, b, a bind at 2, 3, 4.
                throw new BusinessException("O nome indicado como primeiro parametro não é válido.");

            } // fim do else

            while (!stProcedure.empty()) {

                valueStack = stProcedure.pop();

                cstm = setParamTipoOracle(cstm, valueStack, iSt);

                log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" recuperando o valor da pilha - ").append(valueStack).toString(), CST_METODO);

                iSt++;

            } // fim do while

        } // fim do if


        // The output parameter is registered after the inputs are bound; any code other than the
        // two constants throws.
        if (tipoRetorno == CST_RETORNO_OBJETO) {

            cstm.registerOutParameter(1, OracleTypes.CURSOR);

        } else if (tipoRetorno == CST_RETORNO_INT) {

            cstm.registerOutParameter(1, Types.INTEGER);

        } else {

            throw new BusinessException("Tipo de retorno desconhecido");

        } // fim do if - else

        return cstm;

    } // fim do metodo getValueObjeto

    private CallableStatement setParamTipoOracle(CallableStatement cstm, Object value, int index) throws SQLException, BusinessException, Exception {

        final String CST_METODO = "setParamTipoSQLOracle";

        log.setInfo("Metodo iniciado", CST_METODO);

        // Any java.util.Date, subclasses included, is bound as a Timestamp from its milliseconds
        // so the time of day is kept; every other value, null included, goes to setObject.
        if (value instanceof Date) {

            Date d = (Date) value;

            long ld = d.getTime();

            Timestamp sqlTimeStamp = new Timestamp(ld);

            log.setDebug(new StringBuffer("Data sem conversao (Date) - ").append(value).toString(), CST_METODO);

            log.setDebug(new StringBuffer("Data em long - ").append(ld).toString(), CST_METODO);

            log.setDebug(new StringBuffer("Data em TimeStamp - ").append(sqlTimeStamp).toString(), CST_METODO);

            cstm.setTimestamp(index, sqlTimeStamp);

        } else {

            cstm.setObject(index, value);

        }// fim do if

        log.setInfo("fazendo o cast para o valor dos campos", CST_METODO);

        return cstm;

    }

    private String getProcedimento(Field[] f, String proc) throws BusinessException, Exception {

        final String CST_METODO = "getProcedimento";

        log.setInfo("Metodo iniciado", CST_METODO);

        String str = null;

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" construindo a string para a procedure").toString(), CST_METODO);

        // Starts with the output placeholder, then adds one placeholder per field; fields x and y
        // with proc PRC give begin PRC(?, ?, ?);end;.
        str = new StringBuffer("begin ").append(proc).append("(?").toString();

        if (f.length != 0) {

            for (int i = 0; i < f.length; i++) {

                str = new StringBuffer(String.valueOf(str)).append(",").append(" ").append("?").toString();

            } // fim do for

        } // fim do if
        
        str = new StringBuffer(String.valueOf(str)).append(");end;").toString();

        log.setDebug(new StringBuffer("MODULO - ").append(this.modulo).append(" String para a procedure - ").append(str).toString(), CST_METODO);

        return str;

    }// fim do metodo getProcedimento

}// fim da classe DAO_ORACLE
