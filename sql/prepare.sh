#!/usr/bin/env bash
# Prepares the local PostgreSQL: the role brcap4j, the database brcap4j with sql/schema.sql and
# the database infradb, which stands in for SQL Server, with stubs/sql/infradb.sql. Run it again
# at will: it creates only what is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
psql_admin() {
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"
    else psql -v ON_ERROR_STOP=1 -qtA "$@"; fi
}
[ "$(psql_admin -c "SELECT 1 FROM pg_roles WHERE rolname = 'brcap4j'")" = 1 ] \
    || psql_admin -c "CREATE ROLE brcap4j LOGIN PASSWORD 'brcap4j'"
for db in brcap4j infradb; do
    [ "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname = '$db'")" = 1 ] \
        || psql_admin -c "CREATE DATABASE $db OWNER brcap4j"
done
export PGPASSWORD=brcap4j PGOPTIONS="-c client_min_messages=warning"
psql -h localhost -U brcap4j -d brcap4j -v ON_ERROR_STOP=1 -q -f sql/schema.sql
psql -h localhost -U brcap4j -d infradb -v ON_ERROR_STOP=1 -q -f stubs/sql/infradb.sql
