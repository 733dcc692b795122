#!/usr/bin/env bash
# Makes, if missing, the stand-in server's TLS key target/stubs/keystore.jks (one self-signed certificate with every
# host of stubs/hosts as a SAN) and target/stubs/truststore.jks, which the app's JVM trusts it through
# (-Djavax.net.ssl.trustStore), and its certificate as target/stubs/stubs.pem (for curl --cacert).
# Both passwords: changeit. A new key store also makes a new trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
D=target/stubs; KS=$D/keystore.jks; TS=$D/truststore.jks; P=changeit
mkdir -p $D
if [ ! -f $KS ]; then
  SAN=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' stubs/hosts)
  keytool -genkeypair -keystore $KS -storetype JKS -storepass $P -keypass $P -alias stubs -keyalg RSA \
    -keysize 2048 -validity 3650 -dname "CN=stubs" -ext "SAN=$SAN,ip:127.0.0.1" >/dev/null 2>&1
  rm -f $TS
fi
if [ ! -f $TS ]; then
  keytool -exportcert -rfc -keystore $KS -storepass $P -alias stubs -file $D/stubs.pem >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $TS -storetype JKS -storepass $P -alias stubs -file $D/stubs.pem >/dev/null 2>&1
fi
