#!/bin/sh
# The start of the program: builds it, then launches the launcher Activity under Robolectric and
# prints what each screen shows. Steps go in -Dsteps, e.g.
#   ./run-app.sh -Dsteps='click:tv_parent'      ./run-app.sh -Dshot=/tmp/app.png
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
DEPS=$(cat target/test.classpath)
ANDROID_ALL_DIR=$(dirname "$(echo "$DEPS" | tr ':' '\n' | grep '/android-all-[^/]*\.jar$')")
CP="target/test-classes:target/classes:$DEPS"
CP="$CP:target/aar/androidx-test-monitor/classes.jar:target/aar/espresso-idling-resource/classes.jar"
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.dependency.dir="$ANDROID_ALL_DIR" \
    -Dfile.encoding=UTF-8 "$@" -cp "$CP" com.melnorel.classes.tools.LaunchApp
