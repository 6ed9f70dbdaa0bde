#!/usr/bin/env bash
# Starts the app in Robolectric as Android's launcher does and prints its first screen (see README.md).
set -eo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore com.zalbenor.mediacreator.StartApp 2>&1 | grep -v 'Invalid ID 0x'
