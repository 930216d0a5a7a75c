#!/usr/bin/env bash
# Makes target/selected-src: src/main/java minus the first-commit files that build-excludes.txt
# lists (one path or glob below src/main/java a line; '#' starts a comment).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/selected-src
rm -rf "$out"; mkdir -p target
cp -rs "$PWD/src/main/java" "$out"
while read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -n "$line" ] || continue
  # shellcheck disable=SC2086
  (cd "$out" && rm -f $line)
done < build-excludes.txt
