#!/usr/bin/env bash
# The example host (see README): plays the game and the phone under Robolectric, with the back-end
# stand-in on this machine. Reads lines from the file given, or from the terminal.
# BUILD_DIR and STUB_ADDRESS (another loopback address) let two runs go side by side.
set -euo pipefail
cd "$(dirname "$0")"
if [ $# -gt 0 ]; then exec < "$1"; fi
build="${BUILD_DIR:-$PWD/target}"
address="${STUB_ADDRESS:-127.0.0.1}"
mvn -B -q test-compile dependency:build-classpath -Dbuild.dir="$build" -Dstub.address="$address" \
	-Dmdep.outputFile="$build/classpath.txt" -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false \
	-Djdk.net.hosts.file="$build/hosts" -Dstub.address="$address" -Dhost.screens="${SCREENS_DIR:-screens}" \
	-Djavax.net.ssl.trustStore="$build/stub-server.jks" -Djavax.net.ssl.trustStorePassword=changeit \
	-Dstub.keystore="$build/stub-server.jks" \
	-cp "$build/test-classes:$build/classes:$build/monitor/classes.jar:$(cat "$build/classpath.txt")" \
	org.junit.runner.JUnitCore com.veldezo.shoumeng.sdk.example.GameHost
