-- STAND-IN for the SQL Server database behind jdbc/msqlInfradb (util.io ServicoDeDiretorio and
-- ServicoDeArquivo): its tables, and PostgreSQL functions with the names and parameters of its
-- procedures, which DAO_SQLSERVER calls as {call name (?, ...)}.
CREATE TABLE IF NOT EXISTS arq_diretorio (
    chave     varchar(100) PRIMARY KEY,
    diretorio varchar(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS arq_arquivo_processados (
    idarquivo          serial       PRIMARY KEY,
    chave              varchar(100) NOT NULL,
    arquivo            varchar(255) NOT NULL,
    usuario            varchar(100) NOT NULL,
    data_processamento timestamp    NOT NULL DEFAULT now()
);

-- The directory kept under a key: one row with the column diretorio, or none.
CREATE OR REPLACE FUNCTION arq_diretorio_sps(p_chave varchar)
RETURNS TABLE (diretorio varchar) AS $$
    SELECT d.diretorio FROM arq_diretorio d WHERE d.chave = p_chave
$$ LANGUAGE sql;

-- Records a processed file; the DAO reads the int in the first column (rows stored).
CREATE OR REPLACE FUNCTION arq_arquivo_processados_spi(p_chave varchar, p_arquivo varchar, p_usuario varchar)
RETURNS integer AS $$
    INSERT INTO arq_arquivo_processados (chave, arquivo, usuario) VALUES (p_chave, p_arquivo, p_usuario);
    SELECT 1;
$$ LANGUAGE sql;
