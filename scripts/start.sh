#!/usr/bin/env bash
# Starts the app as Android would, under Robolectric: launches the launcher activity and prints what
# the screen shows. Arguments are texts on screen to click in turn, e.g.: scripts/start.sh Sport
set -euo pipefail
cd "$(dirname "$0")/.."
clicks=$(IFS=,; echo "$*")
mvn -B -ntp -q -Dstyle.color=never test -Dtest=AppStart "-Dclicks=$clicks" 2>&1 | grep -v -E '^\[Robolectric\] WARN|^WARNING'
