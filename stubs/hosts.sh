#!/usr/bin/env bash
# Runs a command with the vendor's server host names pointed at this machine (127.0.0.1), where
# stubs/server answers for them: in a private mount namespace, /etc/hosts is bound to a copy with
# those names added. Needs root (CI is). Usage: stubs/hosts.sh <command> [args...]
set -euo pipefail
names="api.vendor.example api.vendor-cloud.example api.service.example api.gearcenter.example
  api.gear-auth.example download.vendor.example download.vendor-cloud.example download.firmware-host.example"
if [ -z "${HOSTS_SH_INSIDE:-}" ]; then
  exec env HOSTS_SH_INSIDE=1 unshare -m --propagation private "$0" "$@"
fi
copy=$(mktemp)
cat /etc/hosts > "$copy"
echo "127.0.0.1 $(echo $names)" >> "$copy"
mount --bind "$copy" /etc/hosts
exec "$@"
