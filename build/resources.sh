#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, exec-maven-plugin), after the AARs are copied to target/aar-files/:
# 0. unpacks each AAR under target/aar/;
# 1. filters three things in the AARs' values.xml that Debian's aapt (v1) can't read;
# 2. aapt makes R (app and AAR packages) and target/resources.ap_ from src/main/res and the AARs' res/, with the
#    manifest of the build's channel (below);
# 3. each AAR's classes.jar (and libs/*.jar) is unzipped onto the class path (test AARs onto the test class path);
# 4. writes Robolectric's test_config.properties; 5. makes the server stand-in's certificate (stubs/mkcert.sh) and
# a hosts file for each test fork.
set -euo pipefail
cd "$(dirname "$0")/.."
NET=${1:-127.0.1}   # the stand-in's loopback net (pom.xml, stubs.net)
CHANNEL=${2:-}      # the build's channel (pom.xml, channel): empty for the users' build, admin for the admin build
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
S=""; PK=""
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); [ -d $T/aar/$n ] || { mkdir -p $T/aar/$n && unzip -qo "$f" -d $T/aar/$n; }
done
for d in $T/aar/*/; do
  case "$d" in *monitor*|*espresso*) to=$T/test-classes;; *) to=$T/classes;; esac
  if [ ! -f "$d/.done" ]; then
    v="$d/res/values/values.xml"
    if [ -f "$v" ]; then
      sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g;
                 s/<attr format="[^"]*" name="android:/<attr name="android:/g;
                 /^\s*<attr name="android:lStar"\/>\s*$/d' "$v"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $to
    done
    touch "$d/.done"
  fi
  case "$d" in *monitor*|*espresso*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $d/res"
    PK="$PK:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
# The users' build links src/main/AndroidManifest.xml; a channel's build, a copy under target/ with the application
# meta-data of the name Commons.CHANNEL (read by Commons.isAdminChannel, and by the tests' TestLogin.adminBuild).
M=src/main/AndroidManifest.xml
if [ -n "$CHANNEL" ]; then
  KEY=$(sed -n 's/.*String CHANNEL = "\([^"]*\)".*/\1/p' src/main/java/com/meldetro/precepts/commons/Commons.java)
  mkdir -p $T/channel && M=$T/channel/AndroidManifest.xml
  sed "s|</application>|    <meta-data android:name=\"${KEY:?no Commons.CHANNEL}\" android:value=\"$CHANNEL\"/>\n    </application>|" src/main/AndroidManifest.xml > $M
fi
aapt package -f -m --auto-add-overlay -M $M -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${PK#:}" -F $T/resources.ap_
P=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$P/$T/resources.ap_
android_merged_manifest=$P/$M
android_merged_assets=$P/src/main/assets
android_custom_package=com.meldetro.precepts
PROPS
bash stubs/mkcert.sh
for n in 1 2 3 4 5 6 7 8; do      # a hosts file for each test fork: the app's hosts at $NET.N (pom.xml, stubs.ip)
  sed -E "s/^127\.0\.0\.1(\s+)(.*example.*)$/$NET.$n\1\2/" stubs/hosts > $T/stubs/hosts-$n
done
